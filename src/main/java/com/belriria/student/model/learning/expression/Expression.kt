package com.belriria.student.model.learning.expression

/**
 * An expression as the backend sends it to the signed-in user: its text, its translation and
 * whether the user keeps it among their favourites.
 */
data class Expression(
    val id: Long,
    val expression: String,
    val translatedExpression: String,
    val isFavourite: Boolean,
)
