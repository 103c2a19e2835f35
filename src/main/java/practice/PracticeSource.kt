package practice

/** Where a lesson or practice was started from, as analytics reports it. */
enum class PracticeSource {
    HOME,
    PRACTICE,
}
