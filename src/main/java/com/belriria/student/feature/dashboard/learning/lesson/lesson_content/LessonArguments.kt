package com.belriria.student.feature.dashboard.learning.lesson.lesson_content

import com.belriria.student.model.core.LessonType
import java.io.Serializable

/**
 * What the lesson player is to play: a lesson by id and type (-1 where the type needs no lesson),
 * the level whose test it runs, and when a spendable pack was bought.
 */
data class LessonArguments(
    val lessonId: Long = -1L,
    val lessonType: LessonType,
    val spendablePackPurchasedAt: Long? = null,
    val level: Int? = null,
) : Serializable {
    companion object {
        const val KEY = "lessonArguments"
    }
}
