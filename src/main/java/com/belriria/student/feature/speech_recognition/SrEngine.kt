package com.belriria.student.feature.speech_recognition

/**
 * The speech recognition engine that listens: Android's own recognizer or the OpenAI service.
 */
enum class SrEngine {
    ANDROID,
    OPEN_AI,
}
