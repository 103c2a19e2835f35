package bottomsheet

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** A sheet callback that leaves the sheet's moves to the sheet. */
object DefaultSheetCallback : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {}

    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}

/** Adds [callback] to the sheet while [owner] lives. */
fun <V : View> BottomSheetBehavior<V>.bindToLifecycle(owner: LifecycleOwner, callback: BottomSheetBehavior.BottomSheetCallback) {
    addBottomSheetCallback(callback)
    owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = removeBottomSheetCallback(callback)
    })
}
