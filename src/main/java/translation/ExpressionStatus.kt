package translation

/** How far the learner has got with an expression: still passive, or active. */
enum class ExpressionStatus {
    PASSIVE,
    ACTIVE,
}
