package renmenix

import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.model.billing.sales.SalesMode

/** What the practice-lessons view model asks its screen to do. */
sealed class RenmeNixAction {
    data object Back : RenmeNixAction()
    data object Close : RenmeNixAction()
    data class ShowSales(val mode: SalesMode) : RenmeNixAction()
    data class OpenLesson(val arguments: LessonArguments) : RenmeNixAction()
}
