package com.belriria.student.feature.dashboard.learning.lesson.lesson_content

import com.belriria.student.feature.dashboard.practice.expression_list.parent.ExpressionListType
import com.belriria.student.model.core.LessonType
import java.io.Serializable

/**
 * What the lesson player opens: the lesson (-1 where the type alone picks it), its type, the
 * expression list an expression exercise practises, and when a spendable pack was bought (epoch
 * milliseconds).
 */
data class LessonArguments(
    val id: Long = -1L,
    val lessonType: LessonType,
    val expressionListType: ExpressionListType? = null,
    val spendablePackPurchasedAt: Long? = null,
    /** The level whose test the lesson player runs. */
    val level: Int? = null,
) : Serializable
