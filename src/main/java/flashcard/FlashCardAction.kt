package flashcard

/** What a flash card's view model asks its screen to do. */
sealed class FlashCardAction {
    /** The card's audio stops. */
    data object Stop : FlashCardAction()
    /** The one-time tooltip on the like (favourite) button shows. */
    data object ShowLikeTooltip : FlashCardAction()
}
