package com.belriria.student.feature.speech_recognition

/**
 * Which speech recognition engine an expression asks for, or the one the user prefers.
 */
enum class SrMode {
    USE_ANDROID_ENGINE,
    USE_OPEN_AI_ENGINE,
    USE_BOTH_ENGINES,
}
