package lesson.shared

import base.ScreenViewModel
import com.belriria.student.feature.choice_dialog.Choice
import com.belriria.student.feature.choice_dialog.ChoiceType
import com.belriria.student.feature.dashboard.learning.lesson.lesson_summary.LessonResultSummary
import com.belriria.student.feature.dashboard.practice.expression_list.parent.ExpressionListType
import com.belriria.student.model.core.LessonType
import exercise.BaseExerciseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import lesson.Lesson
import lesson.LessonItem
import lesson.LessonLabel
import option.ExerciseOption
import result.ExerciseResult
import timer.CourseState
import timer.LearnTabsState
import timer.TimerState
import visibility.TimerVisibility

/**
 * The lesson that the lesson activity plays, shared by the activity, its item container and the
 * screen of each item: the lesson loaded, the item shown and the lesson's progress, the timer in
 * the app bar, and the validation sheet's state for the exercise shown.
 */
interface LessonSharedViewModel : ScreenViewModel {
    val lesson: StateFlow<Lesson?>

    /** The item the container shows; an item's screen reads its exercise or content here. */
    val currentItem: StateFlow<LessonItem?>

    /** Leaving the lesson: the user chose to leave it, or went back from the finished lesson. */
    val leaveRequests: Flow<Unit>

    fun getLessonType(): StateFlow<LessonType?>

    /** The lesson's progress, which the app bar's progress indicator shows. */
    fun getProgress(): StateFlow<LessonLabel?>

    fun getTimerVisibility(): StateFlow<TimerVisibility>

    fun getCourseState(): StateFlow<CourseState?>

    fun getTimerState(): StateFlow<TimerState?>

    fun getLearnTabsState(): StateFlow<LearnTabsState?>

    /** The timer was clicked. */
    fun onTimerClicked()

    /**
     * Runs the learning timer while collected, for non-Pro users (the timer shows for them);
     * staying in the lesson after the leave question runs it on from where it was paused.
     */
    fun runTimer(): Flow<TimerState>

    /** The question the choice dialog asks when the user wants to leave the lesson. */
    val leaveQuestions: Flow<ChoiceType>

    /** The user answered the leave question by staying (or cancelled its timer variant). */
    fun onStayInLesson()

    /** The answer to the leave question: leaving ends the lesson. */
    fun onChoiceSelected(choice: Choice)

    /** The evaluation of the exercise shown, which the validation sheet shows. */
    val exerciseResult: StateFlow<ExerciseResult<ExerciseOption>?>

    /** Whether the sheet's check button shows. */
    val showLoadingButton: StateFlow<Boolean>

    /** Whether the check button takes a click: once the exercise is filled in. */
    val isButtonEnabled: StateFlow<Boolean?>

    /** Whether the exercise shown is done with: it was answered right. */
    val isFinished: StateFlow<Boolean>

    /** The id of the exercise being evaluated, null while none is. */
    val lessonId: StateFlow<Long?>

    /** The check button was clicked: the exercise shown sends its answers for evaluation. */
    fun onCheckButtonClicked()

    /** Loads the lesson [id]. */
    fun setLessonArguments(id: Long, lessonType: LessonType)

    /** An expression lesson practises the expressions of [listType] in place of a lesson by id; set before the arguments. */
    fun setExpressionListType(listType: ExpressionListType?)

    /** The lesson has got to the [label]th of its items. */
    fun setLessonProgress(label: LessonLabel)

    /** The container shows [item]. */
    fun setCurrentItem(item: LessonItem)

    /** The screen of the exercise shown hands its view model here, for the validation sheet. */
    fun setExerciseViewModel(viewModel: BaseExerciseViewModel<*, *>?)

    /** Back or close: asks whether to leave the lesson, or leaves a finished one. */
    fun onBackPressed()

    /** The result summary of the lesson, once it is finished. */
    val resultSummaries: Flow<LessonResultSummary>

    /** The lesson's last item is done with: the lesson ends. */
    fun finishLesson()

    /** Whether the exercise shown takes no more answers: while it is checked and once its evaluation shows. */
    fun isInteractionDisabled(): StateFlow<Boolean>
}
