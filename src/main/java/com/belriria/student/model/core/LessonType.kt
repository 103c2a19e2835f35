package com.belriria.student.model.core

/** The kinds of lesson the lesson player plays. */
enum class LessonType {
    AUDIO_VIDEO_LESSON,
    GRAMMAR,
    CHAT_BOT,
    AI_CHAT_BOT,
    EXPRESSION_EXERCISE,
    PLACEMENT_TEST,
    BONUS,
    PA_EXAM_FOR_LEVEL,
    PA_EXAM_FOR_TOPIC,
    LEVEL_TEST,
}
