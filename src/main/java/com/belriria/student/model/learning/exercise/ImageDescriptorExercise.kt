package com.belriria.student.model.learning.exercise

import com.belriria.student.model.learning.expression.Expression
import learning.ExerciseType

/**
 * A picture to describe ([type] WHAT_IS_ON_THE_PICTURE, or its translate variant) by choosing one
 * of [potentialAnswers]; [expression] is what the picture shows, [audio] its recording.
 */
open class ImageDescriptorExercise(
    val id: Long,
    val sessionId: String,
    val type: ExerciseType,
    val instructions: String,
    val image: Image,
    val expression: Expression,
    val audio: Audio?,
    val potentialAnswers: List<PotentialAnswer>?,
) : Exercise {
    /** An answer offered for the picture. */
    data class PotentialAnswer(val id: Long, val text: String)
}
