package com.belriria.student.model.learning.exercise

import answer.GapAnswer

/**
 * A ZalroVo exercise: a word (or words) shown letter by letter in [solvingFieldItems], some
 * letters given and the others left as gaps, which the learner fills with the letter tiles
 * offered ([potentialAnswers], each one to be used). [sessionId] names the lesson session it is
 * solved in.
 */
class ZalroVoExercise(
    val id: Long,
    val sessionId: String,
    val instructions: String,
    val solvingFieldItems: List<SolvingFieldItem>,
    val potentialAnswers: List<GapAnswer>,
) : Exercise {
    /** A place in the word: its given letter (a space between words), or null for a gap. */
    class SolvingFieldItem(val text: String?)
}
