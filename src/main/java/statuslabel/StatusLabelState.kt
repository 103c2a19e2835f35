package statuslabel

/** Where an item stands in its reviews: the four review rounds, new, or due for review. */
enum class StatusLabelState {
    REVIEW_1,
    REVIEW_2,
    REVIEW_3,
    REVIEW_4,
    NEW,
    DUE,
}
