package expressionstatistics

import com.belriria.student.model.practice.ExpressionCategory
import lesson.LessonAvailabilityStatus

/**
 * The signed-in user's expressions in figures: how many there are, how many are active and how
 * many favourite; whether the passive-expression lesson may start, how far it has got (1 is
 * done) and the category it practises, null for all; and the categories.
 */
data class ExpressionStatistics(
    val total: Int,
    val active: Int,
    val favourite: Int,
    val passiveStatus: LessonAvailabilityStatus,
    val passiveProgress: Float,
    val category: ExpressionCategory?,
    val categories: List<ExpressionCategory>,
)
