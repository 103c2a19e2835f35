package com.belriria.student.feature.dashboard.level_chooser

import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.model.user.LevelNameDetails

/** What the level chooser's view model asks its screen to do. */
sealed class LevelChooserAction {
    data class OpenLevel(val levelInfo: LevelNameDetails) : LevelChooserAction()
    data class OpenLesson(val lessonArguments: LessonArguments) : LevelChooserAction()
}
