/*
 * Shows a selectable list of debug lesson types for the mode passed in the fragment arguments, and
 * opens a lesson when the view model sends a navigation command. onCreate asks the view model to
 * load the list before any view exists. onCreateView binds the recycler to typeList and sends row
 * taps to toggleSelection. onViewCreated collects navigation commands for as long as the view
 * lives. The binding reference is held only between onCreateView and onDestroyView.
 */
package com.belriria.student.feature.debug.lessons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.belriria.student.BR
import com.belriria.student.architecture.base.BaseFragment
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.model.core.DebugLesson
import com.belriria.student.model.core.LessonType
import app.binding.ButtonBindingBase
import debuglessons.DebugLessonsViewModel
import debuglessons.DebugLessonsArgs
import diffing.ItemDiffCallback
import kotlinx.coroutines.flow.FlowCollector
import util.FragmentLaunchUtils
import navigation.LessonNavigator
import recycler.MvvmListAdapter
import recycler.BindingItemViews
import com.belriria.student.R
import recycler.setupWithViewModel

class DebugLessonsFragment : BaseFragment(){

    @javax.inject.Inject override lateinit var viewModel: DebugLessonsViewModel

    /**
     * Lazy, so the arguments are first read in onCreate, when the fragment already has them;
     * requireArguments throws if no bundle was set.
     */
    private val args: DebugLessonsArgs by lazy { DebugLessonsArgs.fromBundle(requireArguments()) }

    private var currentBinding: ButtonBindingBase? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs again whenever the fragment is re-created, and each run replaces the list and
        // the stored mode in the view model.
        viewModel.loadItemsForMode(args.mode)
    }

    // Opens the lesson of the selected item when a navigation command arrives
    private class LessonNavigationCollector(private val fragment: DebugLessonsFragment) : FlowCollector<LessonNavigationCommand> {
        override suspend fun emit(value: LessonNavigationCommand) {
            // This expects the view model to send only OpenLesson commands, because the cast fails
            // for any other subtype.
            val openLesson = value as LessonNavigationCommand.OpenLesson
            // The lesson id comes from the current selection, not from the command, so an item
            // must be selected before a command arrives or the !! throws.
            LessonNavigator.openLesson(
                fragment.requireActivity(),
                LessonArguments(
                    fragment.viewModel.selectedItem.value!!.id,
                    if(openLesson.lesson == DebugLesson.EXERCISE_LESSON) {
                        // An EXERCISE_LESSON command, which is sent in mode 0, opens as
                        // AUDIO_VIDEO_LESSON, and every other value, such as CHAT_BOT from mode 1,
                        // opens as CHAT_BOT.
                        LessonType.AUDIO_VIDEO_LESSON
                    } else {
                        LessonType.CHAT_BOT
                    }
                )
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ButtonBindingBase.inflate(inflater, container, false).apply {
        currentBinding = this
        viewModel = this@DebugLessonsFragment.viewModel
        // The view lifecycle is used so that layout observers stop when the view is destroyed,
        // even if the fragment stays on the back stack.
        lifecycleOwner = viewLifecycleOwner
        recyclerView.setupWithViewModel(
            viewLifecycleOwner.lifecycleScope,
            this@DebugLessonsFragment.viewModel.typeList,
            MvvmListAdapter(ItemDiffCallback(), { this@DebugLessonsFragment.viewModel.toggleSelection(it) }, BindingItemViews(R.layout.item_debug_lesson) { item, binding ->
                binding.setVariable(BR.item, item)
                // Each row gets the parent view model so its layout can compare itself with the
                // selection; executePendingBindings applies the variables during this bind pass
                // rather than on the next frame.
                binding.setVariable(BR.parentViewModel, this@DebugLessonsFragment.viewModel)
                binding.executePendingBindings()
            }), LinearLayoutManager(requireContext())
        )
    }.root

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be freed while the fragment
        // instance lives on.
        currentBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is tied to the view lifecycle, so commands are only received while a view
        // exists to launch from.
        FragmentLaunchUtils.launchInViewLifecycle(this) {
            viewModel.navigationCommand.collect(LessonNavigationCollector(this@DebugLessonsFragment))
        }
    }
}
