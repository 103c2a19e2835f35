package sales

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belriria.student.feature.dashboard.practice.expression_list.ExpressionListFragment

/**
 * Each layout of the expression list tells the view model whether the rows fill its height, which
 * decides with the scroll position whether the learning timer shows. [kind] is the listener's
 * kind; this screen uses 2.
 */
class ExpressionListFillListener(private val fragment: ExpressionListFragment, private val kind: Int) : (RecyclerView) -> Unit {
    override fun invoke(list: RecyclerView) {
        val lastRow = list.findViewHolderForLayoutPosition((list.layoutManager as LinearLayoutManager).findLastVisibleItemPosition())
        fragment.viewModel.setListHeightCompletelyFilled(
            list.computeVerticalScrollRange() > list.measuredHeight - (lastRow?.itemView?.measuredHeight ?: 0)
        )
    }
}
