/*
 * Measures the lesson validation sheet once, after its first layout change. It stores whether the
 * expanded sheet is taller than the bottom sheet, and the difference between their heights.
 */
package dalvalix

import android.view.View
import com.belriria.student.feature.dashboard.learning.lesson_item_container.LessonItemContainerFragment

class LessonLayoutChangeListener(@JvmField val fragment: LessonItemContainerFragment) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removing itself first makes the measurement run only once.
        v.removeOnLayoutChangeListener(this)
        // Without a binding nothing is stored.
        LessonItemContainerFragment.getBinding(fragment)?.let { binding ->
            val validationSheetBottomHeight = binding.validationSheetBottom.measuredHeight
            val validationSheetExpandedHeight = binding.validationSheetExpanded.measuredHeight
            // With an expanded height of 600 and a bottom height of 200, the sheet is expandable
            // with a difference of 400; with 200 and 300 it is not, and the difference is -100.
            LessonItemContainerFragment.setValidationSheetExpandable(fragment, validationSheetExpandedHeight > validationSheetBottomHeight)
            LessonItemContainerFragment.setValidationSheetHeightDifference(fragment, validationSheetExpandedHeight - validationSheetBottomHeight)
        }
    }
}
