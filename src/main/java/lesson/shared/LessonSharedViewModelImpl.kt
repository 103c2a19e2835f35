/*
 * Coordinates the lesson that the lesson activity plays. setLessonArguments records the lesson
 * asked for and launches loadRequestedLesson, which fills the lesson flow. Item screens report the
 * shown item and hand over their exercise view model, and the validation sheet's flows all switch
 * to that model's flows through flatMapLatest. The timer runs only while runTimer is collected and
 * the user sees the timer, and each bump of timerRuns restarts it. Back presses become a leave
 * question or, after finishLesson has fetched the summary, a direct leave request.
 */
package lesson.shared

import app.billing.shop.ActionHandlerFunction
import action.ActionChannel
import action.ActionChannelFactory
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.belriria.student.feature.choice_dialog.Choice
import com.belriria.student.feature.choice_dialog.ChoiceType
import com.belriria.student.feature.dashboard.learning.lesson.lesson_summary.LessonResultSummary
import com.belriria.student.feature.dashboard.practice.expression_list.parent.ExpressionListType
import com.belriria.student.model.core.LessonType
import crashlytics.CrashlyticsLogger
import exercise.BaseExerciseViewModel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import lesson.Lesson
import lesson.LessonItem
import lesson.LessonLabel
import lesson.LessonRepository
import learningtimer.LearningTimerProvider
import option.ExerciseOption
import result.ExerciseResult
import timer.CourseState
import timer.LearnTabsState
import timer.TimerState
import visibility.TimerVisibility
import user.UserRepository

/**
 * Needed because flatMapLatest is still marked experimental in kotlinx.coroutines.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class LessonSharedViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    private val lessonRepository: LessonRepository,
    private val learningTimer: LearningTimerProvider,
) : BaseViewModel(crashlytics, userRepository), LessonSharedViewModel {

    private val _lesson = MutableStateFlow<Lesson?>(null)
    override val lesson: StateFlow<Lesson?> = _lesson.asStateFlow()

    private val _currentItem = MutableStateFlow<LessonItem?>(null)
    override val currentItem: StateFlow<LessonItem?> = _currentItem.asStateFlow()

    /**
     * Fed by onChoiceSelected and by onBackPressed once the lesson is finished.
     */
    override val leaveRequests: ActionChannel<Unit> = ActionChannelFactory.create(this)

    /**
     * Written by setLessonArguments before the load starts, so loadRequestedLesson can tell tests
     * from plain lessons.
     */
    private val lessonType = MutableStateFlow<LessonType?>(null)
    private val progress = MutableStateFlow<LessonLabel?>(null)

    /** The timer shows for non-Pro users. */
    private val timerVisibility: StateFlow<TimerVisibility> = userRepository.observeUser()
        .filterNotNull()
        .map { if (it.isPro) TimerVisibility.HIDE else TimerVisibility.SHOW }
        .stateIn(viewModelScope, SharingStarted.Eagerly, TimerVisibility.UNINITIALIZED)

    /** Counts the timer's runs: each new run (staying in the lesson, a retry) starts it again. */
    private val timerRuns = MutableStateFlow(0)

    /**
     * Which question is asked depends on whether the timer is shown; see onBackPressed.
     */
    override val leaveQuestions: ActionChannel<ChoiceType> = ActionChannelFactory.create(this)

    /** Set once the lesson's result summary is there: going back then leaves without asking. */
    private var isLessonFinished = false

    /** The lesson asked for; a second request for it, as from a recreated activity, loads nothing. */
    private var requestedLessonId: Long? = null

    /**
     * Null between items: setCurrentItem clears it, and the new item's screen sets it again
     * through setExerciseViewModel.
     */
    private val exerciseViewModel = MutableStateFlow<BaseExerciseViewModel<*, *>?>(null)

    /**
     * flatMapLatest drops the previous exercise's evaluation as soon as the model changes, and a
     * null model gives null, which hides the sheet's result.
     */
    override val exerciseResult: StateFlow<ExerciseResult<ExerciseOption>?> = exerciseViewModel
        .flatMapLatest { it?.evaluation ?: flowOf(null) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    override val showLoadingButton: StateFlow<Boolean> = exerciseViewModel
        .flatMapLatest { it?.showCheckButton ?: flowOf(false) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * The id of the shown exercise once it is filled in, otherwise null. It drives both the button
     * state and lessonId.
     */
    private val filledExerciseId: StateFlow<Long?> = exerciseViewModel
        .flatMapLatest { it?.exerciseIdIfFilled ?: flowOf(null) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    override val isButtonEnabled: StateFlow<Boolean?> = filledExerciseId
        .map { it != null }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    override val isFinished: StateFlow<Boolean> = exerciseResult
        .map { it is ExerciseResult.Success }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Exposes the id only while the evaluation is loading. For example, filled id 42 with a
     * Loading result gives 42; the same id with a Success result, or no result, gives null.
     */
    override val lessonId: StateFlow<Long?> = combine(exerciseResult, filledExerciseId) { result, id ->
        id.takeIf { result is ExerciseResult.Loading }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Stays true after a successful evaluation, so a solved exercise takes no more answers until
     * the next item's model replaces it.
     */
    private val interactionDisabled: StateFlow<Boolean> = exerciseResult
        .map { it is ExerciseResult.Loading || it is ExerciseResult.Success }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    override fun isInteractionDisabled(): StateFlow<Boolean> = interactionDisabled

    override fun getLessonType(): StateFlow<LessonType?> = lessonType

    override fun getProgress(): StateFlow<LessonLabel?> = progress

    override fun getTimerVisibility(): StateFlow<TimerVisibility> = timerVisibility

    override fun getCourseState(): StateFlow<CourseState?> = learningTimer.courseState

    override fun getTimerState(): StateFlow<TimerState?> = learningTimer.timerState

    override fun getLearnTabsState(): StateFlow<LearnTabsState?> = learningTimer.learnTabsState

    override fun onTimerClicked() = learningTimer.onTimerClicked()

    /**
     * combine emits again on every timerRuns bump, even when the visibility is unchanged, so
     * flatMapLatest cancels the running timer and starts a fresh one. HIDE and UNINITIALIZED give
     * an empty flow. A failure's retry increments timerRuns, which starts the timer anew in the
     * same way.
     */
    override fun runTimer(): Flow<TimerState> = combine(timerVisibility, timerRuns) { visibility, _ -> visibility }
        .flatMapLatest {
            if (it != TimerVisibility.SHOW) emptyFlow()
            else learningTimer.start().handleErrors { retry("startLessonTimer") { timerRuns.value++ } }
        }

    override fun onStayInLesson() {
        // The bump restarts the timer through runTimer's combine.
        timerRuns.value++
    }

    override fun onChoiceSelected(choice: Choice) {
        // Any other answer leaves the lesson as it is.
        if (choice == Choice.LEAVE_LESSON) leaveRequests send Unit
    }

    /**
     * A repeated id returns early, so nothing is reloaded and the type is not overwritten. The
     * type is set before the launch because the load reads it.
     */
    override fun setLessonArguments(id: Long, lessonType: LessonType) {
        if (requestedLessonId == id) return
        requestedLessonId = id
        this.lessonType.value = lessonType
        launchRequest(ActionHandlerFunction(this, 7))
    }

    private var expressionListType: ExpressionListType? = null

    /**
     * Has to be set before setLessonArguments, because loadRequestedLesson reads it only when the
     * load runs.
     */
    override fun setExpressionListType(listType: ExpressionListType?) {
        expressionListType = listType
    }

    /** Loads the lesson asked for last (ActionHandlerFunction's "getLesson"); a list's expression lesson, a test by its type, a level test for the current level. */
    internal suspend fun loadRequestedLesson() {
        // An expression list takes precedence over the type and the id; the return skips the
        // lesson lookup below.
        expressionListType?.let { _lesson.value = lessonRepository.getExpressionLesson(it); return }
        _lesson.value = when (val type = lessonType.value) {
            // Tests are fetched by type and by the user's current level, not by the requested id.
            // If no id was requested, the return leaves the lesson unchanged.
            LessonType.PLACEMENT_TEST, LessonType.LEVEL_TEST -> lessonRepository.getTest(type, userRepository.getUser().currentLevel)
            else -> lessonRepository.getLesson(requestedLessonId ?: return)
        }
    }

    override fun setLessonProgress(label: LessonLabel) {
        progress.value = label
    }

    override fun setCurrentItem(item: LessonItem) {
        // Cleared first so that the sheet's derived flows fall back to null or false before the
        // new item shows, instead of carrying over the previous exercise's state.
        exerciseViewModel.value = null
        _currentItem.value = item
    }

    override fun setExerciseViewModel(viewModel: BaseExerciseViewModel<*, *>?) {
        exerciseViewModel.value = viewModel
    }

    override fun onCheckButtonClicked() {
        // With no exercise model handed over, the click does nothing.
        exerciseViewModel.value?.onEvaluationRequested()
    }

    override fun onBackPressed() {
        // The finished check comes first: after the summary has arrived, back leaves without
        // asking, even when the timer is shown.
        when {
            isLessonFinished -> leaveRequests send Unit
            timerVisibility.value == TimerVisibility.SHOW -> leaveQuestions send ChoiceType.LeaveLessonConfirmationForTimer
            else -> leaveQuestions send ChoiceType.LeaveLessonConfirmation
        }
    }

    override val resultSummaries: ActionChannel<LessonResultSummary> = ActionChannelFactory.create(this)

    override fun finishLesson() {
        // Does nothing when no lesson is loaded.
        val id = _lesson.value?.id ?: return
        launchRequest {
            launch("finishLesson") {
                val summary = lessonRepository.finishLesson(id)
                // Set only after the repository has returned the summary, and before it is sent,
                // so a back press on the result screen leaves directly.
                isLessonFinished = true
                resultSummaries send summary
            }
        }
    }
}
