/*
 * Adds half of each dp spacing to every side of a row, so neighbouring rows sum to the full gap
 * while the list edges get half.
 */
package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Leaves [horizontal] and [vertical] dp around each row. */
class SpacingItemDecoration(private val horizontal: Int, private val vertical: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val density = view.resources.displayMetrics.density
        // Pixels are truncated before halving: 3 dp at density 1.5 gives 4.5, then 4, then 2 per
        // side.
        outRect.set((horizontal * density).toInt() / 2, (vertical * density).toInt() / 2, (horizontal * density).toInt() / 2, (vertical * density).toInt() / 2)
    }
}
