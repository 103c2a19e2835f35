package flashcard

import com.belriria.student.model.learning.expression.Expression

/**
 * An expression as its flash card shows it: with or without the favourite button, as a saved word,
 * shown or not, with the like tooltip, and what tapping it for the translation does.
 */
data class FlashCardModel(
    val expression: Expression,
    val showFavouriteButton: Boolean,
    val savedWord: Boolean,
    val isShown: Boolean,
    val showLikeTooltip: Boolean = false,
    val showTranslation: (() -> Unit)? = null,
)
