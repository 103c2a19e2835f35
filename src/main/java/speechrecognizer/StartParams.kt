package speechrecognizer

/**
 * What to listen for: the language's code, the expression the learner is expected to say, if
 * any, and the number of characters after which listening stops.
 */
data class StartParams(
    val language: String,
    val expectedExpression: String? = null,
    val characterLimit: Int? = null,
)
