package com.belriria.student.feature.dashboard.learning.lesson.lesson_content

import com.belriria.student.model.core.LessonType
import java.io.Serializable

/**
 * What the lesson activity is started with: the lesson's id (-1 where the lesson has none, as a
 * placement test), its type and when a spendable pack opening it was bought (epoch milliseconds).
 */
data class LessonArguments(
    val id: Long = -1L,
    val lessonType: LessonType,
    val spendablePackPurchasedAt: Long? = null,
) : Serializable
