package com.belriria.student.feature.debug.lessons

import com.belriria.student.model.core.DebugLesson

/** What the debug lesson picker asks its screen to do. */
sealed class LessonNavigationCommand {
    /** Open the selected entry as a lesson of this kind. */
    data class OpenLesson(val lesson: DebugLesson) : LessonNavigationCommand()
}
