package com.belriria.student.feature.dashboard.learning.lesson.lesson_summary

import com.belriria.student.model.billing.sales.SalesInfo
import com.belriria.student.model.core.LessonType
import com.belriria.student.model.learning.expression.Expression
import com.belriria.student.model.user.LevelNameDetails
import com.belriria.student.model.user.User
import java.io.Serializable

/** The XP a lesson gave in one skill: the skill's key and the text shown for it. */
data class SkillType(val key: String, val name: String) : Serializable

/**
 * What a finished lesson gave: the XP collected in all and per skill, the expressions learned,
 * the user with the level reached, the exercises solved, an offer to show, and whether to ask
 * for a review.
 */
data class LessonResultSummary(
    val lessonId: Long?,
    val lessonTitle: String?,
    val lessonType: LessonType?,
    val collectedXP: Int?,
    val skillTypes: List<SkillType>?,
    val learnedExpressions: List<Expression>?,
    val user: User?,
    val salesInfo: SalesInfo?,
    val solvedExercises: Int?,
    val exerciseCount: Int?,
    val levelNameDetails: LevelNameDetails?,
    val nextLessonId: Long?,
    val showInAppReview: Boolean,
    val isLessonDone: Boolean,
) : Serializable
