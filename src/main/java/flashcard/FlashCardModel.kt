package flashcard

import com.belriria.student.model.learning.expression.Expression

/**
 * How an expression's card shows: the expression, whether its picture is transparent, whether its
 * play button and its details (the translation) show.
 */
data class FlashCardModel(
    val translatedExpression: Expression,
    val showTransparentPicture: Boolean,
    val playButtonVisible: Boolean,
    val isDetailsVisible: Boolean,
)
