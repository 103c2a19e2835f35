package listeners

import com.belriria.student.feature.dashboard.practice.practice_expressions.PracticeExpressionsFragment
import expressioncategory.ExpressionCategoryItem

/** A tap on a cell of the practice hub's category grid. [kind] is the click handler's kind; this screen uses 1. */
class ExpressionCategoryClickHandler(private val fragment: PracticeExpressionsFragment, private val kind: Int) :
    (ExpressionCategoryItem) -> Unit {
    override fun invoke(item: ExpressionCategoryItem) = fragment.viewModel.onCategoryClicked(item)
}
