package com.belriria.student.model.core

/** The kinds of lesson the lesson activity plays. */
enum class LessonType {
    AUDIO_VIDEO_LESSON,
    GRAMMAR,
    CHAT_BOT,
    AI_CHAT_BOT,
    PLACEMENT_TEST,
    EXPRESSION_EXERCISE,
    BONUS,
    PA_EXAM_FOR_LEVEL,
    PA_EXAM_FOR_TOPIC,
}
