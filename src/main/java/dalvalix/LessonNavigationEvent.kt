/*
 * Defines the closed set of navigation and tooltip events for a lesson, so a when over
 * LessonNavigationEvent can cover every case without an else branch.
 */
package dalvalix

import lesson.LessonLabel
import lesson.LessonItem

sealed class LessonNavigationEvent {
    data object StartValidationSheetDraggingTooltip : LessonNavigationEvent()
    data object StartValidationSheetMiniGrammarTooltip : LessonNavigationEvent()
    data object NavigateToLessonResultSummary : LessonNavigationEvent()
    data class SetLessonProgress(
        val lessonProgress: LessonLabel
    ) : LessonNavigationEvent()
    data class NavigateToLessonItem(
        val lessonId: Long,
        val lessonItem: LessonItem,
        val isFirstItem: Boolean,
    ) : LessonNavigationEvent()

    data class NavigateToLeaveMiniGrammarFeedback(
        val lessonId: Long,
        val exerciseId: Long
    ) : LessonNavigationEvent()
}
