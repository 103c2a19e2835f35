package com.belriria.student.model.learning.exercise

import answer.GapAnswer
import learning.ExerciseType

/**
 * A fill-the-gap exercise: [sourceText] with its gaps (each marked GAP), the options offered for
 * each gap by the gap's index, and the recording it may come with. [sessionId] names the
 * lesson session it is solved in.
 */
open class BaseDalsaLixExercise(
    val id: Long,
    val sessionId: String,
    val type: ExerciseType,
    val instructions: String,
    val sourceText: String,
    val gapOptions: Map<Long, List<GapAnswer>>,
    val audio: Audio? = null,
) : Exercise {
    companion object {
        /** Stands for a gap in [sourceText]. */
        const val GAP = "{}"
    }
}
