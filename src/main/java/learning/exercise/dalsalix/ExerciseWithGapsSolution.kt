/*
 * Carries one session's chosen answers for an exercise, keyed by gap index.
 */
package learning.exercise.dalsalix

import answer.GapAnswer

data class ExerciseWithGapsSolution(
    private val lessonId: Long,
    val exerciseId: Long,
    val sessionId: String,
    val gapAnswers: Map<Long, GapAnswer>
)
