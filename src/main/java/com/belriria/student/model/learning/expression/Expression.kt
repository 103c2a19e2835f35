package com.belriria.student.model.learning.expression

import com.belriria.student.feature.speech_recognition.SrMode
import com.belriria.student.model.learning.exercise.Audio
import translation.ExpressionStatus

/**
 * An expression as the backend sends it to the signed-in user: its text, its translation, whether
 * the user keeps it among their favourites and whether it is active or still passive. It travels
 * in navigation arguments (the flash card's "expression").
 */
data class Expression(
    val id: Long,
    val expression: String,
    val translatedExpression: String,
    val isFavourite: Boolean,
    val status: ExpressionStatus,
    /** The recording of the expression said, and a shorter one of it when there is one. */
    val audio: Audio? = null,
    val shortAudio: Audio? = null,
    /** The speech recognition engine that listens when the learner says it. */
    val srMode: SrMode = SrMode.USE_ANDROID_ENGINE,
) : java.io.Serializable
