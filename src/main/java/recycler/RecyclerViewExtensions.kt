package recycler

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Shows [items] in [adapter], each list as it comes, for as long as [scope] runs. */
fun <T : Any> RecyclerView.setupWithViewModel(
    scope: CoroutineScope,
    items: Flow<List<T>>,
    adapter: MvvmListAdapter<T>,
    layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context),
) {
    this.layoutManager = layoutManager
    this.adapter = adapter
    scope.launch { items.collect { adapter.submitList(it) } }
}

/**
 * While [owner] lives, [onScrolled] hears each scroll of the list and [onLaidOut] each layout of it;
 * both are removed when [owner] is destroyed.
 */
fun RecyclerView.bindLifecycleCallbacks(
    owner: LifecycleOwner,
    onScrolled: (RecyclerView) -> Unit,
    onLaidOut: (RecyclerView) -> Any?,
) {
    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = onScrolled(recyclerView)
    }
    val layoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> onLaidOut(this) }
    addOnScrollListener(scrollListener)
    addOnLayoutChangeListener(layoutListener)
    owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            removeOnScrollListener(scrollListener)
            removeOnLayoutChangeListener(layoutListener)
        }
    })
}

/** Adds [decoration] to the list. */
fun RecyclerView.applyItemDecoration(decoration: RecyclerView.ItemDecoration) = addItemDecoration(decoration)
