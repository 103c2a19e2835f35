/*
 * Shows the course's levels in a bottom sheet and carries out what its view model sends.
 * onCreateView reads the mode from the arguments, hands it to the view model and binds the layout.
 * onViewCreated collects the level items into the adapter, the cancelable flag into the dialog,
 * level changes from the event bus, and the view model's actions. Row taps reach the view model
 * through UiActionHandler. An OpenLesson action starts the lesson activity and closes the sheet.
 */
package com.belriria.student.feature.dashboard.level_chooser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.PlacementTestIntroBinding
import app.events.AppEvent
import app.support.UiActionHandler
import app.events.EventBus
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseBottomSheetDialogFragment
import com.belriria.student.architecture.base.BaseBottomSheetDialogFragment.Companion.setDialogCancelable
import javax.inject.Inject
import kotlinx.coroutines.launch
import levelchooser.LevelChooserViewModel
import levels.LevelItem
import levels.LevelState
import navigation.startLessonActivity
import util.FragmentLaunchUtils

/**
 * The level chooser sheet: the course's levels with the user's progress, the continue button and
 * the placement test button. Opened for the [LevelChooserMode] under [ARG_MODE]; it closes once the
 * user's level has changed.
 */
class LevelChooserFragment : BaseBottomSheetDialogFragment() {

    override val viewModel: LevelChooserViewModel by viewModels<LevelChooserViewModelImpl> { viewModelFactory }

    @Inject
    lateinit var eventBus: EventBus

    /**
     * Created with the fragment, before any view exists, so it survives view recreation. Rows only
     * know a callback, and taps reach the fragment through UiActionHandler.
     */
    private val adapter = LevelAdapter(UiActionHandler(this, 1))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs on every view creation, before anything collects the view model. The cast throws if
        // ARG_MODE is missing or holds another type.
        viewModel.setMode(requireArguments().getSerializable(ARG_MODE) as LevelChooserMode)
        val binding: PlacementTestIntroBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_level_chooser, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        binding.continueButton.setText(getString(R.string.level_chooser_continue))
        // The adapter outlives each view, so every new list attaches the same adapter and its
        // current items.
        binding.levelList.layoutManager = LinearLayoutManager(requireContext())
        binding.levelList.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentLaunchUtils.launch(this) {
            // Each emission replaces the whole list.
            launch { viewModel.items.collect { adapter.submit(it) } }
            // Whether the sheet can be cancelled follows the view model for as long as the view
            // lives.
            launch { viewModel.isCancelable.collect { setDialogCancelable(it) } }
            // The sheet closes on LanguageLevelChanged, wherever in the app the level was changed.
            launch { eventBus.subscribe(AppEvent.LanguageLevelChanged::class) { dismiss() } }
            viewModel.actions.collect { action ->
                when (action) {
                    is LevelChooserAction.OpenLesson -> {
                        // The lesson activity is started before dismiss, while requireActivity
                        // still has an activity to return.
                        requireActivity().startLessonActivity(action.lessonArguments)
                        dismiss()
                    }
                    // Sent in the SelectLevel mode only, which no screen here opens the chooser in.
                    is LevelChooserAction.OpenLevel -> Unit
                }
            }
        }
    }

    /** The levels (item_level): icon, title, subtitle and progress; the selected one activated. */
    private inner class LevelAdapter(private val onSelect: (LevelItem) -> Any?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<LevelItem> = emptyList()

        fun submit(items: List<LevelItem>) {
            this.items = items
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_level, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val view = holder.itemView
            // Each bind sets every field of the row, because a recycled row still holds the last
            // item's state.
            view.isActivated = item.state == LevelState.SELECTED
            // Disabled levels are dimmed to 40% but still get a click listener, so what a tap does
            // is left to onSelect.
            view.alpha = if (item.state == LevelState.DISABLED) 0.4f else 1f
            view.setOnClickListener { onSelect(item) }
            view.requireViewById<TextView>(R.id.levelTitle).text = item.title
            view.requireViewById<TextView>(R.id.levelSubtitle).text = item.subtitle
            view.requireViewById<TextView>(R.id.levelProgress).text =
                item.progress?.let { getString(R.string.level_chooser_progress, it) }
            val icon = view.requireViewById<ImageView>(R.id.levelIcon)
            // The image is cleared when there is no icon, so a recycled row does not show another
            // level's icon.
            if (item.iconRes != null) icon.setImageResource(item.iconRes) else icon.setImageDrawable(null)
        }
    }

    companion object {
        const val ARG_MODE = "mode"
    }
}
