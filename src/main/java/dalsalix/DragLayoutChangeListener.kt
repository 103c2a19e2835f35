package dalsalix

import android.view.View
import com.belriria.student.feature.dashboard.learning.exercise.fill_the_gap.DalsaLixFragment
import com.belriria.student.feature.dashboard.learning.exercise.fill_the_gap.DalsaLixFragment.Companion.updateDragMetaInfo

/** Reports the sheet header's new height, with the drag handle's, to the fill-the-gap screen. */
class DragLayoutChangeListener(private val fragment: DalsaLixFragment, private val dragHandleHeight: Int) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        if (bottom - top != oldBottom - oldTop) fragment.updateDragMetaInfo(bottom - top + dragHandleHeight)
    }
}
