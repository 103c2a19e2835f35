package app.userprogress

import kotlinx.coroutines.flow.StateFlow
import action.ActionHandler
import base.ScreenViewModel
import com.belriria.student.feature.dashboard.learning.lesson.lesson_summary.LessonResultSummary
import com.belriria.student.model.learning.expression.Expression

/**
 * Implementers also supply flash card models and handle ViewModelAction.
 */
interface UserProgressSummaryView : ScreenViewModel, ActionHandler<ViewModelAction> {

    fun observeLoading(): StateFlow<Boolean>
    fun observeExpressions(): StateFlow<List<Expression>>

    fun onContinueClicked()

    fun onBackClicked()
    fun onRetryClicked()

    /**
     * Values may be null, so observers must handle a missing summary.
     */
    fun observeLessonResultSummary(): StateFlow<LessonResultSummary?>

    fun observeXpRewards(): StateFlow<List<SkillItem>>

    fun onCloseClicked()

    fun showLessonResultSummary(lessonResultSummary: LessonResultSummary)

    /** The summary the screen was opened with. */
    fun setArgument(resultSummary: LessonResultSummary)

    /** The level text has faded in after a level-up. */
    fun onLevelTextViewFadeIn()

    /** Leads on: to the offer the summary carries, or out of the lesson. */
    fun onPrimaryButtonClicked()
}
