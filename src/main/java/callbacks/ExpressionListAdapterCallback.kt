package callbacks

import com.belriria.student.feature.dashboard.practice.expression_list.ExpressionListFragment
import expression.list.ExpressionListItem

/** A tap on a row of the expression list. [kind] is the click handler's kind; this screen uses 2. */
class ExpressionListAdapterCallback(private val fragment: ExpressionListFragment, private val kind: Int) :
    (ExpressionListItem) -> Unit {
    override fun invoke(item: ExpressionListItem) = fragment.viewModel.onItemClicked(item)
}
