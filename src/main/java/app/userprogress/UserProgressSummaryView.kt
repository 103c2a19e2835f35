package app.userprogress

import Dd.B0_2
import app.action.ActionHandler
import app.flashcard.FlashCardModelSource
import com.belriria.student.feature.dashboard.learning.lesson.lesson_summary.LessonResultSummary
import com.belriria.student.model.learning.expression.Expression

/**
 * Implementers also supply flash card models and handle ViewModelAction.
 */
interface UserProgressSummaryView : FlashCardModelSource, ActionHandler<ViewModelAction> {

    fun observeLoading(): B0_2<Boolean>
    fun observeExpressions(): B0_2<List<Expression>>

    fun onContinueClicked()

    fun onBackClicked()
    fun onRetryClicked()

    /**
     * Values may be null, so observers must handle a missing summary.
     */
    fun observeLessonResultSummary(): B0_2<LessonResultSummary?>

    fun observeXpRewards(): B0_2<List<SkillItem>>

    fun onCloseClicked()

    fun showLessonResultSummary(lessonResultSummary: LessonResultSummary)
}
