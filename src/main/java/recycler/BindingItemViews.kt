package recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/** Rows inflated from a data-binding layout; [bind] shows an item in a row's binding. */
class BindingItemViews<T>(
    private val layoutId: Int,
    private val bind: (T, ViewDataBinding) -> Unit,
) : MvvmListAdapter.ItemViews<T> {
    override fun viewType(item: T) = layoutId

    override fun create(parent: ViewGroup, viewType: Int): View =
        DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), viewType, parent, false).root

    override fun bind(view: View, item: T) = bind(item, DataBindingUtil.getBinding(view)!!)
}
