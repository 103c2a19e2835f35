/*
 * Starts the lesson screen, either through the Activity extension or through LessonNavigator,
 * which only forwards to it.
 */
package navigation

import android.app.Activity
import android.content.Intent
import com.belriria.student.feature.dashboard.learning.lesson.LessonActivity
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments

/** Starts the lesson activity on the lesson the arguments name. */
fun Activity.startLessonActivity(arguments: LessonArguments) {
    // All the arguments go as one extra under LessonActivity.ARGUMENTS.
    startActivity(Intent(this, LessonActivity::class.java).putExtra(LessonActivity.ARGUMENTS, arguments))
}

object LessonNavigator {
    /**
     * Does the same as calling the extension on the activity.
     */
    fun openLesson(activity: Activity, arguments: LessonArguments) = activity.startLessonActivity(arguments)
}
