package com.belriria.student.model.core

/** The kinds of lessons the course holds, and the tests that the lesson player runs as lessons. */
enum class LessonType {
    GRAMMAR,
    EXPRESSION_EXERCISE,
    AUDIO_VIDEO_LESSON,
    CHAT_BOT,
    AI_CHAT_BOT,
    BONUS,
    PA_EXAM_FOR_LEVEL,
    PA_EXAM_FOR_TOPIC,
    PLACEMENT_TEST,
    LEVEL_TEST,
}
