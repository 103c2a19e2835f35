package com.belriria.student.model.learning.exercise

import com.belriria.student.feature.dashboard.learning.exercise.fill_the_gap.model.YouTubeVideo

/** A question on a [video], answered by choosing one of [potentialAnswers]. */
class ElviRenExercise(
    val id: Long,
    val sessionId: String,
    val question: String,
    val instructions: String,
    val video: YouTubeVideo,
    val potentialAnswers: List<PotentialAnswer>,
) : Exercise {
    /** An answer offered for the question. */
    data class PotentialAnswer(val id: Long, val text: String)
}
