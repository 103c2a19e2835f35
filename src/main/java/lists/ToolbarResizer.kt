package lists

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout

/** While [owner] lives, [appBar] lifts once the list is scrolled away from its top and settles back at the top. */
fun RecyclerView.configureToolbarResizer(owner: LifecycleOwner, appBar: AppBarLayout) {
    appBar.isLiftOnScroll = false
    val listener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            appBar.setLifted(recyclerView.canScrollVertically(-1))
        }
    }
    addOnScrollListener(listener)
    owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = removeOnScrollListener(listener)
    })
}
