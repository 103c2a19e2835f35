package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Leaves [spacing] dp between the cells of a grid of [spanCount] columns, none at its edges. */
class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int = 8) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view).takeIf { it != RecyclerView.NO_POSITION } ?: return
        val space = (spacing * view.resources.displayMetrics.density).toInt()
        val column = position % spanCount
        outRect.set(space * column / spanCount, if (position < spanCount) 0 else space, space - space * (column + 1) / spanCount, 0)
    }
}
