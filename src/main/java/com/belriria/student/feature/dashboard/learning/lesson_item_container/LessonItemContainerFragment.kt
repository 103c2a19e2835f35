/*
 * Plays a lesson item by item inside one container, driven by two view models. The activity-wide
 * lesson view model holds the lesson, exercise results, errors, leave questions and result
 * summaries. The fragment's own view model turns the set lesson into navigation events.
 * onViewCreated forwards each loaded lesson to the container view model and re-measures the sheet
 * after every exercise result. It also opens the choice dialog or the summary on request, and
 * swaps child fragments in lessonItemContainer as navigation events arrive. The companion object
 * is how helper classes reach the private binding and the sheet state.
 */
package com.belriria.student.feature.dashboard.learning.lesson_item_container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import app.adapters.ListenerAdapter
import app.binding.ExerciseFeedbackBinding
import architecture.showCommonAction
import choice_dialog.setChoiceResultListener
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotFragment
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonContentFragment
import dalvalix.LessonItemContainerViewModelImpl
import com.belriria.student.feature.dashboard.learning.exercise.single_choice.SingleChoiceExercise
import com.belriria.student.feature.dashboard.learning.exercise.single_choice.SingleChoiceFragment
import dalvalix.LessonNavigationEvent
import dalvalix.ActionRunnable
import dalvalix.CallbackAdapter
import dalvalix.LessonLayoutChangeListener
import dalvalix.LessonActionFunction
import com.belriria.student.feature.dashboard.learning.flash_card.FlashCardsPagerFragment
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import lesson.Lesson
import lesson.LessonItem
import lesson.shared.LessonSharedViewModel
import lesson.shared.LessonSharedViewModelImpl
import util.FragmentLaunchUtils

/**
 * The frame every lesson item runs in: shows the lesson's items one after another in its item
 * container, each item's screen chosen by [itemFragment], under the validation sheet that checks
 * the exercise shown and goes on, and at the end the lesson's result summary.
 */
class LessonItemContainerFragment : BaseFragment() {

    /**
     * Fragment-scoped. The same instance is bound as the layout's presenter.
     */
    override val viewModel: LessonItemContainerViewModelImpl by viewModels { viewModelFactory }

    /**
     * Activity-scoped: this is the same instance the lesson activity's other fragments get, so the
     * lesson and its progress outlive this fragment's view.
     */
    val lessonViewModel: LessonSharedViewModel by activityViewModels<LessonSharedViewModelImpl> { viewModelFactory }

    /**
     * Set in onCreateView and cleared in onDestroyView. It is null whenever there is no view, so
     * every use goes through a safe call.
     */
    private var binding: ExerciseFeedbackBinding? = null

    /** The validation sheet as last measured: its expanded part taller than its bottom part, and by how much. */
    private var validationSheetExpandable = false
    private var validationSheetHeightDifference = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DataBindingUtil.inflate<ExerciseFeedbackBinding>(inflater, R.layout.fragment_lesson_item_container, container, false).also {
            it.lifecycleOwner = viewLifecycleOwner
            it.setViewModel(lessonViewModel)
            it.setPresenter(viewModel)
            // Kept so the collectors and the companion's getBinding can reach the views after
            // onCreateView returns.
            binding = it
        }.root

    override fun onDestroyView() {
        super.onDestroyView()
        // Released with the view, because the fragment can outlive its view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The answer to the leave question, which LessonActionFunction kind 0 hands on.
        setChoiceResultListener(LessonActionFunction(this, 0)::invoke)
        // Results from child screens arrive on childFragmentManager under the content screen's
        // finish key. Registering against viewLifecycleOwner drops the listener together with the
        // view.
        childFragmentManager.setFragmentResultListener(LessonContentFragment.LESSON_CONTENT_FINISHED, viewLifecycleOwner, ListenerAdapter(this, 2))
        // Same wiring for the flash card pager's current item, also tied to the view's lifecycle.
        childFragmentManager.setFragmentResultListener(FlashCardsPagerFragment.CURRENT_ITEM, viewLifecycleOwner, CallbackAdapter(this, 0))
        // The five child launches run side by side, while the final navigation-events collect
        // holds this parent block open until the view's scope ends.
        FragmentLaunchUtils.launch(this) {
            launch { lessonViewModel.errors.collect { showCommonAction(it) } }
            // filterNotNull waits until a lesson has loaded. Each lesson then goes to the
            // container view model, which answers with navigation events.
            launch { lessonViewModel.lesson.filterNotNull().collect { viewModel.setLesson(it) } }
            launch {
                lessonViewModel.exerciseResult.collect {
                    viewModel.onExerciseResult(it)
                    // The sheet is measured anew once it has laid out the result.
                    binding?.coordinatorLayout?.addOnLayoutChangeListener(LessonLayoutChangeListener(this@LessonItemContainerFragment))
                }
            }
            launch {
                lessonViewModel.leaveQuestions.collect {
                    // The question is passed under "args". The answer comes back through
                    // setChoiceResultListener, registered at the top of onViewCreated.
                    NavHostFragment.findNavController(this@LessonItemContainerFragment).navigate(R.id.choiceFragment, bundleOf("args" to it))
                }
            }
            launch {
                lessonViewModel.resultSummaries.collect {
                    // The summary is passed under "lessonResultSummary", the key
                    // UserProgressSummaryFragmentArgs.fromBundle reads it back from in the summary
                    // screen.
                    NavHostFragment.findNavController(this@LessonItemContainerFragment).navigate(R.id.action_lessonItemContainerFragment_to_userProgressSummaryFragment, bundleOf("lessonResultSummary" to it))
                }
            }
            // Collected in the parent coroutine itself rather than a child launch, so this call
            // suspends the block for the rest of the view's life.
            viewModel.navigationEvents.collect { onNavigationEvent(it) }
        }
    }

    private fun onNavigationEvent(event: LessonNavigationEvent) {
        when (event) {
            is LessonNavigationEvent.SetLessonProgress -> lessonViewModel.setLessonProgress(event.lessonProgress)
            is LessonNavigationEvent.NavigateToLessonItem -> {
                // The current item is set before the transaction, so the new item screen finds it
                // in the shared view model once it starts.
                lessonViewModel.setCurrentItem(event.lessonItem)
                // replace removes the previous item's screen. The transaction is not added to the
                // back stack, so back does not step to an earlier item.
                childFragmentManager.beginTransaction()
                    .replace(R.id.lessonItemContainer, itemFragment(event.lessonItem, lessonViewModel.lesson.value))
                    .commit()
            }
            // Nothing is shown here. The summary screen opens only when resultSummaries emits.
            LessonNavigationEvent.NavigateToLessonResultSummary -> lessonViewModel.finishLesson()
            // The tooltip points at the validation sheet, so it shows once the sheet is laid out.
            LessonNavigationEvent.StartValidationSheetMiniGrammarTooltip -> requireView().post(ActionRunnable(this, 0))
            // A long toast that needs no layout, unlike the mini-grammar tooltip posted above.
            LessonNavigationEvent.StartValidationSheetDraggingTooltip ->
                android.widget.Toast.makeText(requireContext(), R.string.validation_dragging_tooltip, android.widget.Toast.LENGTH_LONG).show()
            else -> {}
        }
    }

    companion object {
        /**
         * Nullable: it returns null outside the view's lifetime.
         */
        fun getBinding(fragment: LessonItemContainerFragment) = fragment.binding

        /**
         * Setting true also tells the container view model; false is only recorded.
         */
        fun setValidationSheetExpandable(fragment: LessonItemContainerFragment, expandable: Boolean) {
            fragment.validationSheetExpandable = expandable
            if (expandable) fragment.viewModel.onValidationSheetExpandable()
        }

        fun setValidationSheetHeightDifference(fragment: LessonItemContainerFragment, difference: Int) {
            fragment.validationSheetHeightDifference = difference
        }

        /** What the container posts to its view: the validation sheet's mini-grammar tooltip. */
        fun runPostedAction(fragment: LessonItemContainerFragment) =
            android.widget.Toast.makeText(fragment.requireContext(), R.string.validation_mini_grammar_tooltip, android.widget.Toast.LENGTH_LONG).show()

        /**
         * The screen that plays [item]. An exercise type's screen joins the lesson player with a
         * branch here; it reads its exercise from LessonSharedViewModel.currentItem.
         */
        fun itemFragment(item: LessonItem, lesson: Lesson? = null): Fragment = when (item) {
            is LessonItem.Content -> LessonContentFragment()
            is LessonItem.ChatbotItem -> ChatbotFragment()
            // The lesson's cards show together, one a page.
            is LessonItem.ExpressionItem -> FlashCardsPagerFragment().apply {
                // Every expression item of the lesson goes into the pager, in lesson order, not
                // only the one navigated to. With no lesson (the default null) the list is empty.
                // The list is copied into an ArrayList to fit in the bundle.
                arguments = bundleOf("expressions" to ArrayList(lesson?.items.orEmpty().filterIsInstance<LessonItem.ExpressionItem>().map { it.expression }))
            }
            is LessonItem.ExerciseItem -> when (item.exercise) {
                is com.belriria.student.model.learning.exercise.BaseDalsaLixExercise -> com.belriria.student.feature.dashboard.learning.exercise.fill_the_gap.DalsaLixFragment()
                is SingleChoiceExercise -> SingleChoiceFragment()
                is com.belriria.student.model.learning.exercise.BlanksExercise -> com.belriria.student.feature.dashboard.learning.exercise.blanks.BlanksFragment()
                is com.belriria.student.model.learning.exercise.DragAndDropExercise -> com.belriria.student.feature.dashboard.learning.exercise.drag_and_drop.DragAndDropFragment()
                is com.belriria.student.model.learning.exercise.ZalroVoExercise -> com.belriria.student.feature.dashboard.learning.exercise.zalrovo.ZalroVoFragment()
                is com.belriria.student.model.learning.exercise.ImageDescriptorExercise -> com.belriria.student.feature.dashboard.learning.exercise.image_descriptor.PictureExerciseFragment()
                is com.belriria.student.model.learning.exercise.ElviRenExercise -> com.belriria.student.feature.dashboard.learning.exercise.video_single_choice.ElviRenFragment()
                is com.belriria.student.model.learning.exercise.CalroRelExercise -> com.belriria.student.feature.dashboard.learning.exercise.image_points.CalroRelFragment()
                is com.belriria.student.feature.dashboard.learning.exercise.memory.SollaRo -> com.belriria.student.feature.dashboard.learning.exercise.memory.SollaRoFragment()
                is com.belriria.student.model.learning.exercise.PronunciationExercise -> com.belriria.student.feature.dashboard.learning.exercise.pronunciation.PronunciationFragment()
                is com.belriria.student.model.learning.exercise.OddOneOutExercise -> com.belriria.student.feature.dashboard.learning.exercise.odd_one_out.OddOneOutFragment()
                else -> throw IllegalArgumentException("No screen plays ${item.exercise}")
            }
        }
    }
}
