package com.belriria.student.model.learning.exercise

import answer.GapAnswer

/**
 * A drag-and-drop exercise: the learner builds the answer from the word tiles offered
 * ([potentialAnswers], each one to be used), after its [instructions] and the recording it may come
 * with. [sessionId] names the lesson session it is solved in.
 */
class DragAndDropExercise(
    val id: Long,
    val sessionId: String,
    val instructions: String,
    val potentialAnswers: List<GapAnswer>,
    val audio: Audio? = null,
) : Exercise
