package com.belriria.student.model.learning.exercise

import com.belriria.student.model.core.TargetLanguage
import com.belriria.student.model.learning.expression.Expression

/**
 * A pronunciation exercise: the learner says the [expression] in the [targetLanguage], and what
 * the speech recognizer heard is evaluated. [sessionId] names the lesson session it is solved in.
 */
class PronunciationExercise(
    val id: Long,
    val sessionId: String,
    val expression: Expression,
    val targetLanguage: TargetLanguage,
) : Exercise
