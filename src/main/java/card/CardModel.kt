package card

/** The model of a titled card row (ItemCardBinding's cardModel). */
interface CardModel
