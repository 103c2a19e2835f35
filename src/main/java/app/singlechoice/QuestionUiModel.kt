package app.singlechoice

import elviren.viewmodel.GapOption

/** A question as it shows, with its answers; [type] 1 for reading and listening exercises. */
data class QuestionUiModel(val id: Long, val questionText: String, val answerOptions: List<GapOption>, val type: Int)
