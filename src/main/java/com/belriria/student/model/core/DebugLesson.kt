package com.belriria.student.model.core

import model.ButtonStyle

/**
 * The debug lesson picker's kinds of lesson: an exercise lesson (whose lesson the chosen exercise
 * type names) and the test lessons it opens as chatbot lessons, each with its lesson; the stage
 * build lists those from CHAT_BOT to FILL_THE_GAP_SHARED_GRAMMAR, the UAT build those from
 * CHATBOT_EN_1 to CHATBOT_DE_2.
 */
enum class DebugLesson(override val id: Long) : ButtonStyle {
    EXERCISE_LESSON(-1),
    CHAT_BOT(901),
    FILL_THE_GAP_SHARED_GRAMMAR(103),
    CHATBOT_EN_1(901),
    CHATBOT_DE_2(902),
}
