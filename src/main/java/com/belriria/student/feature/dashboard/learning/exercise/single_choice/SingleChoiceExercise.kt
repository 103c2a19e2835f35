package com.belriria.student.feature.dashboard.learning.exercise.single_choice

import answer.GapAnswer
import com.belriria.student.model.learning.exercise.Audio
import com.belriria.student.model.learning.exercise.Exercise

/** An exercise of questions with one right answer each, about a text or a recording ([audio]). */
sealed class SingleChoiceExercise(val id: Long, val sessionId: String, val questions: List<Question>, val audio: Audio) : Exercise {
    data class Question(val id: Long, val text: String, val answers: List<GapAnswer>)
}

/** Questions on a text read aloud by [audio]. */
class MultipleChoiceReadingExercise(id: Long, sessionId: String, val text: String, questions: List<Question>, audio: Audio) :
    SingleChoiceExercise(id, sessionId, questions, audio)

/** Questions on what is heard in [audio]. */
class MultipleChoiceListeningExercise(id: Long, sessionId: String, questions: List<Question>, audio: Audio) :
    SingleChoiceExercise(id, sessionId, questions, audio)
