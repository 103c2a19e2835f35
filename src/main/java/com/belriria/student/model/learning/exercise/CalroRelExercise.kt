package com.belriria.student.model.learning.exercise

import answer.GapAnswer

/** A picture on which the learner touches, for each of [questions] in turn, the place it names. */
class CalroRelExercise(
    val id: Long,
    val sessionId: String,
    val instructions: String,
    val image: Image,
    val questions: List<GapAnswer>,
) : Exercise
