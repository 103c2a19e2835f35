package com.belriria.student.model.learning.exercise

/** Words offered as [options], of which one does not belong with the others; [instructions] say what to look for. */
class OddOneOutExercise(
    val id: Long,
    val sessionId: String,
    val instructions: String,
    val options: List<Option>,
) : Exercise {
    /** A word offered. */
    data class Option(val id: Long, val text: String)
}
