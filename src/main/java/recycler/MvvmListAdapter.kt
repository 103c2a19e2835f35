package recycler

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of the view model's items: [itemViews] makes and fills each row, and a click on a row
 * hands its item to [onItemClick].
 */
class MvvmListAdapter<T : Any>(
    diffCallback: DiffUtil.ItemCallback<T>,
    private val onItemClick: (T) -> Unit,
    private val itemViews: ItemViews<T>,
) : ListAdapter<T, MvvmListAdapter.ItemViewHolder>(diffCallback) {

    /** Makes a row's view for a view type and shows an item in it. */
    interface ItemViews<T> {
        fun viewType(item: T): Int
        fun create(parent: ViewGroup, viewType: Int): View
        fun bind(view: View, item: T)
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemViewType(position: Int) = itemViews.viewType(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemViewHolder(itemViews.create(parent, viewType))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        itemViews.bind(holder.itemView, item)
        holder.itemView.setOnClickListener { onItemClick(item) }
    }
}
