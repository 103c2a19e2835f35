package com.belriria.student.model.learning.lesson

import com.belriria.student.model.learning.exercise.Audio
import lesson.content.LessonInstruction

/** A lesson's content item: its title and text, with the recording that goes with it, if any. */
data class LessonContent(
    val title: String,
    val text: String,
    val instruction: LessonInstruction,
    val audio: Audio? = null,
)
