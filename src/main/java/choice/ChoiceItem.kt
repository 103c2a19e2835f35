package choice

/** What a choice row asks (ChoiceBinding's choiceItem). */
interface ChoiceItem
