package lists

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Makes an item's row and shows the item in it. */
interface ItemRenderer<T> {
    fun create(parent: ViewGroup): View

    fun render(view: View, item: T)
}

/** A list of items, each rendered by [renderer]; a tap on a row goes to [onItemClick]. */
class MvvmListAdapter<T : Any>(
    private val renderer: ItemRenderer<T>,
    private val onItemClick: (T) -> Unit,
) : ListAdapter<T, RecyclerView.ViewHolder>(EqualItems()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(renderer.create(parent)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        renderer.render(holder.itemView, item)
        holder.itemView.setOnClickListener { onItemClick(item) }
    }

    private class EqualItems<T : Any> : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    }
}

/** Shows [items] in the list through [adapter] while [scope] lives. */
fun <T : Any> RecyclerView.bind(scope: CoroutineScope, items: Flow<List<T>>, adapter: MvvmListAdapter<T>): Job {
    this.adapter = adapter
    return scope.launch { items.collect { adapter.submitList(it) } }
}

fun RecyclerView.addDecoration(decoration: RecyclerView.ItemDecoration) = addItemDecoration(decoration)
