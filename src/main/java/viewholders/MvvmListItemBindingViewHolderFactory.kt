package viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import app.binding.ExpressionItemBinding
import com.belriria.student.BR
import com.belriria.student.R
import com.belriria.student.feature.dashboard.practice.expression_list.ExpressionListFragment
import expression.list.ExpressionListItem
import expressioncategory.ExpressionCategoryItem
import recycler.MvvmListAdapter

/**
 * The rows of the practice lists, by [kind]: 1 the expression list, where an expression shows in
 * its bound row with its favourite button, an empty list says so and placeholder, divider and
 * loading rows stay blank; 3 the practice hub's category grid, where a category shows its name and
 * a placeholder stays blank.
 */
class MvvmListItemBindingViewHolderFactory<T : Any>(private val kind: Int) : MvvmListAdapter.ItemViews<T> {
    override fun viewType(item: T) = if (kind == 1 && item is ExpressionListItem.ExpressionItem) EXPRESSION else TEXT

    override fun create(parent: ViewGroup, viewType: Int): View {
        val inflater = LayoutInflater.from(parent.context)
        return when {
            viewType == EXPRESSION -> DataBindingUtil.inflate<ExpressionItemBinding>(inflater, R.layout.item_expression, parent, false).root
            kind == 1 -> inflater.inflate(R.layout.item_expression_row, parent, false)
            else -> inflater.inflate(R.layout.item_expression_category, parent, false)
        }
    }

    override fun bind(view: View, item: T) {
        when (item) {
            is ExpressionListItem.ExpressionItem -> DataBindingUtil.getBinding<ExpressionItemBinding>(view)!!.run {
                setVariable(BR.item, item)
                executePendingBindings()
                favouriteButton.setOnClickListener {
                    FragmentManager.findFragment<ExpressionListFragment>(it).viewModel.onItemFavouriteButtonClicked(item)
                }
            }
            is ExpressionListItem.EmptyItem -> (view as TextView).setText(R.string.expression_list_empty)
            is ExpressionListItem -> (view as TextView).text = ""
            else -> (view as TextView).text = (item as? ExpressionCategoryItem.Category)?.category?.name.orEmpty()
        }
    }

    private companion object {
        const val EXPRESSION = 0
        const val TEXT = 1
    }
}
