package flashcard

import com.belriria.student.model.learning.expression.Expression

/**
 * An expression as its flash card shows it: with or without the favourite button, as a saved word,
 * shown or not, with the like tooltip, and what tapping it for the translation does; on an
 * exercise's card, whether its picture is transparent, whether its play button and its details
 * (the translation) show.
 */
data class FlashCardModel(
    val expression: Expression,
    val showFavouriteButton: Boolean,
    val savedWord: Boolean,
    val isShown: Boolean,
    val showLikeTooltip: Boolean = false,
    val showTranslation: (() -> Unit)? = null,
    val showTransparentPicture: Boolean = false,
    val playButtonVisible: Boolean = true,
    val isDetailsVisible: Boolean = true,
) {
    /** The card of an exercise's expression. */
    constructor(
        translatedExpression: Expression,
        showTransparentPicture: Boolean,
        playButtonVisible: Boolean,
        isDetailsVisible: Boolean,
    ) : this(
        translatedExpression, showFavouriteButton = false, savedWord = false, isShown = true,
        showTransparentPicture = showTransparentPicture, playButtonVisible = playButtonVisible,
        isDetailsVisible = isDetailsVisible,
    )
}
