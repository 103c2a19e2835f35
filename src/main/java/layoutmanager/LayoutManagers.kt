package layoutmanager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Lays answer options out two to a row. */
fun createLayoutManager(context: Context): RecyclerView.LayoutManager = GridLayoutManager(context, 2)
