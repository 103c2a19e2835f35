package expressioncategory

import com.belriria.student.model.practice.ExpressionCategory
import common.Identifiable

/** A cell of the practice hub's category grid: a category, or a placeholder while loading. */
sealed class ExpressionCategoryItem(override val id: Long) : Identifiable {
    data class Category(override val id: Long, val category: ExpressionCategory) : ExpressionCategoryItem(id)
    data class Placeholder(override val id: Long) : ExpressionCategoryItem(id)
}
