package com.belriria.student.model.learning.expression

import translation.ExpressionStatus

/**
 * An expression as the backend sends it to the signed-in user: its text, its translation, whether
 * the user keeps it among their favourites and whether it is active or still passive.
 */
data class Expression(
    val id: Long,
    val expression: String,
    val translatedExpression: String,
    val isFavourite: Boolean,
    val status: ExpressionStatus,
)
