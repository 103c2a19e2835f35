/*
 * Describes the move from the debug home to the debug lessons screen as NavDirections. It gives
 * the navigation controller a fixed action id and a bundle that holds contentType under
 * "content_type".
 */
package debug.home

import android.os.Bundle
import androidx.navigation.NavDirections
import com.belriria.student.R

data class DebugHomeToLessonsAction(
    private val contentType: Int,
) : NavDirections {
    override fun getActionId(): Int = R.id.action_debugHomeFragment_to_debugLessonsFragment

    override fun getArguments(): Bundle =
        Bundle().apply {
            putInt("content_type", contentType)
        }

    override fun toString(): String =
        "ActionDebugHomeFragmentToDebugLessonsFragment(contentType=$contentType)"
}
