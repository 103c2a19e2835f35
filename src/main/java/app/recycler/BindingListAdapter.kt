package app.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

/**
 * A list whose rows [newViewHolder] makes for each view type ([viewTypeOf] an item's);
 * [onBind] fills in what a row's binding shows beyond its item.
 */
class BindingListAdapter<T : Any>(
    diffCallback: DiffUtil.ItemCallback<T>,
    private val newViewHolder: (ViewGroup, Int) -> Any?,
    private val viewTypeOf: (T) -> Int = { 0 },
    private val onBind: (BindingViewHolder<T>, T) -> Unit = { _, _ -> },
) : ListAdapter<T, BindingViewHolder<T>>(diffCallback) {

    override fun getItemViewType(position: Int) = viewTypeOf(getItem(position))

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = newViewHolder(parent, viewType) as BindingViewHolder<T>

    override fun onBindViewHolder(holder: BindingViewHolder<T>, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        onBind(holder, item)
    }
}
