/*
 * Runs a deferred action chosen by kind: kinds 0 and 11 call the posted action of the target
 * fragment, kind 9 requests a new layout of the target view, and any other kind does nothing.
 */
package dalvalix

import android.view.View
import com.belriria.student.feature.dashboard.learning.exercise.image_descriptor.ImageDescriptorFragment
import com.belriria.student.feature.dashboard.learning.lesson_item_container.LessonItemContainerFragment

/**
 * Runnable whose behaviour is selected by [kind].
 */
class ActionRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> LessonItemContainerFragment.runPostedAction(target as LessonItemContainerFragment)
            9 -> (target as View).requestLayout()
            11 -> ImageDescriptorFragment.runPostedAction(target as ImageDescriptorFragment)
        }
    }
}
