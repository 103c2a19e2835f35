package navigation

import android.app.Activity
import android.content.Intent
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments

/** The lesson player's activity, named here since the lesson area brings it. */
const val LESSON_ACTIVITY = "com.belriria.student.feature.dashboard.learning.lesson.LessonActivity"
const val LESSON_ARGUMENTS_EXTRA = "lessonArguments"

/** Opens the lesson player on the lesson that [arguments] names. */
fun Activity.startLessonActivity(arguments: LessonArguments) =
    startActivity(Intent().setClassName(this, LESSON_ACTIVITY).putExtra(LESSON_ARGUMENTS_EXTRA, arguments))
