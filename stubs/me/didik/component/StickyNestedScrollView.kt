// Stand-in for StickyNestedScrollView of the sticky-nestedscrollview library (me.didik.component),
// which no registry reachable here serves: a NestedScrollView; the children it would keep at the
// top while scrolling (tagged "sticky") scroll with the rest.
package me.didik.component

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class StickyNestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NestedScrollView(context, attrs)
