package recycler

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Shows [items] in the list through [adapter], laid out by [layoutManager], while [scope] lives. */
fun <T : ListItem> RecyclerView.setup(scope: CoroutineScope, items: Flow<List<T>>, adapter: AnswerOptionListAdapter<T>, layoutManager: RecyclerView.LayoutManager): Job {
    this.layoutManager = layoutManager
    this.adapter = adapter
    return scope.launch { items.collect { adapter.submitList(it) } }
}

fun RecyclerView.setupDividers(decoration: RecyclerView.ItemDecoration) = addItemDecoration(decoration)

/** Scrolls to [position] (none when null) and runs [onLaidOut] each time the list's rows change, while [owner]'s view lives. */
fun RecyclerView.setupScroll(owner: LifecycleOwner, position: Int?, onLaidOut: () -> Unit) {
    position?.let { scrollToPosition(it) }
    val observer = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = onLaidOut()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onLaidOut()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onLaidOut()
    }
    adapter?.registerAdapterDataObserver(observer)
    owner.lifecycle.addObserver(object : androidx.lifecycle.DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            adapter?.unregisterAdapterDataObserver(observer)
        }
    })
}
