package com.belriria.student.model.learning.exercise

import com.belriria.student.model.core.TargetLanguage

/**
 * A blanks exercise: [sourceText] with its gaps (each marked BaseDalsaLixExercise.GAP), which the
 * learner fills by typing in the [targetLanguage] after listening to its [audio]. [sessionId]
 * names the lesson session it is solved in.
 */
class BlanksExercise(
    val id: Long,
    val sessionId: String,
    val instructions: String,
    val sourceText: String,
    val audio: Audio,
    val targetLanguage: TargetLanguage,
) : Exercise
