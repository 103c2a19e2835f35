/*
 * Shows the summary of a finished lesson and carries out what its view model sends. The summary
 * argument reaches the view model once, when the fragment is first created. onViewCreated wires
 * the skill list and collects two streams for the view's lifetime. XP rewards fill the skill
 * adapter. Actions toggle the level-up title, run the level ring animation, show the continue
 * button, store the review flag or finish the activity.
 */
package com.belriria.student.feature.dashboard.learning.lesson.lesson_summary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import animation.OverlayAnimationRunner
import app.binding.LessonSummaryBinding
import app.userprogress.SkillItem
import app.userprogress.UserProgressSummaryFragmentArgs
import app.userprogress.UserProgressSummaryView
import app.userprogress.UserProgressSummaryViewModelImpl
import app.userprogress.ViewModelAction
import app.userprogress.animateChanges
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import usersettings.UserSettingKey
import usersettings.UserSettingsRepository
import util.FragmentLaunchUtils

/**
 * The lesson's result summary: the XP collected in all and per skill, the learned expressions and
 * the level ring filling up to the user's new points; continue leaves the lesson. When the backend
 * asks for a review, the profile's leave-review button shows from then on.
 */
class UserProgressSummaryFragment : BaseFragment() {

    /**
     * Scoped to this fragment and built by the base class's factory. The declared type is the view
     * interface, while the instance is the Impl.
     */
    override val viewModel: UserProgressSummaryView by viewModels<UserProgressSummaryViewModelImpl> { viewModelFactory }

    @Inject
    lateinit var userSettingsRepository: UserSettingsRepository

    /**
     * One runner kept for the fragment's whole life, so every ShowLevel animation goes through the
     * same instance.
     */
    private val animationRunner = OverlayAnimationRunner()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when there is saved state, so a fragment recreated from saved state does not
        // hand the summary to the view model again. requireArguments throws if the fragment was
        // opened without arguments.
        if (savedInstanceState == null) viewModel.setArgument(UserProgressSummaryFragmentArgs.fromBundle(requireArguments()).lessonResultSummary)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DataBindingUtil.inflate<LessonSummaryBinding>(inflater, R.layout.fragment_lesson_summary, container, false).also {
            it.lifecycleOwner = viewLifecycleOwner
            it.setViewModel(viewModel)
        }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This fetches back the binding inflated in onCreateView. The !! relies on this view
        // having been inflated through DataBindingUtil there.
        val binding = DataBindingUtil.getBinding<LessonSummaryBinding>(view)!!
        val skills = SkillAdapter()
        binding.skillsList.adapter = skills
        // One coroutine serves the whole view. The rewards collection is a child launch so it runs
        // alongside the actions collection, which holds this block open for as long as it runs.
        FragmentLaunchUtils.launch(this) {
            launch { viewModel.observeXpRewards().collect { skills.submit(it) } }
            viewModel.actions.collect { action ->
                when (action) {
                    ViewModelAction.ShowLevelUpTitle -> binding.levelUpText.visibility = View.VISIBLE
                    ViewModelAction.HideLevelUpTitle -> binding.levelUpText.visibility = View.GONE
                    is ViewModelAction.ShowLevel -> launch {
                        // Each ShowLevel gets its own child coroutine, so actions keep being
                        // handled while the ring animates. Progress starts at 0f and stops at
                        // action.maxRatio. The view model hears onLevelTextViewFadeIn when the
                        // level text appears.
                        animateChanges(
                            binding.userInfoHeader, 0f, action.showAnimation, animationRunner,
                            onStart = {}, onLevelTextRevealed = { viewModel.onLevelTextViewFadeIn() },
                            maxProgress = action.maxRatio, onComplete = {},
                        )
                    }
                    // The continue button is shown through the binding's showLevelUp variable, not
                    // by touching a view directly.
                    ViewModelAction.ShowContinueButton -> binding.setShowLevelUp(true)
                    // The profile offers the review from now on.
                    ViewModelAction.ShowInAppReview ->
                        userSettingsRepository.update(mapOf(UserSettingKey.SHOW_REX_NEW_APP_REVIEW to true)).collect()
                    // No sales screen runs in the lesson activity: the lesson ends.
                    is ViewModelAction.ShowSales, ViewModelAction.Dismiss -> requireActivity().finish()
                }
            }
        }
    }

    /** A row per skill the lesson gave XP in. */
    private class SkillAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<SkillItem> = emptyList()

        fun submit(items: List<SkillItem>) {
            this.items = items
            // No diff is computed, so every submit redraws all rows.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_lesson_content_text, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            (holder.itemView as TextView).text = holder.itemView.context.getString(R.string.summary_skill_xp, item::class.java.simpleName, item.name)
        }

        override fun getItemCount() = items.size
    }
}
