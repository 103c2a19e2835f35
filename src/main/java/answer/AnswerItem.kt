package answer

/** The answer a choice row offers (ChoiceBinding's answerItem). */
interface AnswerItem
