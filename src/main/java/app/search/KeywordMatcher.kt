package app.search

import app.support.UiActionHandler

/**
 * Finds a search keyword in a text, ignoring case: [matchIndexes] are the indexes at which it
 * starts, one after another.
 */
class KeywordMatcher(private val text: String, private val keyword: String) {

    @Suppress("UNCHECKED_CAST")
    val matchIndexes: Sequence<Int>
        get() = generateSequence(find(0), UiActionHandler(this, 3) as (Int) -> Int?)

    /** The first index from [startIndex] on at which the keyword starts; null when there is none. */
    private fun find(startIndex: Int): Int? =
        keyword.takeIf { it.isNotEmpty() }?.let { text.indexOf(it, startIndex, ignoreCase = true) }?.takeIf { it >= 0 }

    companion object {
        /** The match after the one at [index] (UiActionHandler kind 3). */
        fun nextMatch(matcher: KeywordMatcher, index: Int?): Int? = index?.let { matcher.find(it + 1) }
    }
}
