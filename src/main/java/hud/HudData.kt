package hud

/** What the Learn screen's head-up display shows of a level. */
class HudData(private val content: Content) {
    fun content(): Content = content

    /** The display's content: the counters of the level's lessons. */
    class Content(private val counters: HudCounters) {
        fun counters(): HudCounters = counters
    }
}

/**
 * A title over the counts of the level's lessons: those done (left), begun (middle) and not begun
 * yet (right).
 */
class HudCounters(
    private val titleText: String,
    private val leftCount: Int,
    private val middleCount: Int,
    private val rightCount: Int,
) {
    fun titleText(): String = titleText

    fun leftCount(): Int = leftCount

    fun middleCount(): Int = middleCount

    fun rightCount(): Int = rightCount

    /** All the level's lessons. */
    fun totalCount(): Int = leftCount + middleCount + rightCount
}
