package expressions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belriria.student.feature.dashboard.practice.expression_list.ExpressionListFragment

/**
 * Each scroll of the expression list tells the view model the last row in view, and that the
 * bottom is reached once the list can scroll no further down.
 */
class ExpressionListEventHandler(private val fragment: ExpressionListFragment) : (RecyclerView) -> Unit {
    override fun invoke(list: RecyclerView) {
        fragment.viewModel.setLastVisibleItemIndex((list.layoutManager as LinearLayoutManager).findLastVisibleItemPosition())
        if (!list.canScrollVertically(1)) fragment.viewModel.onListBottomReached()
    }
}
