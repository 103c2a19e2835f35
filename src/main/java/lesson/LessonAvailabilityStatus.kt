package lesson

/** Whether the user may start a lesson: a locked one leads to the sales screen. */
enum class LessonAvailabilityStatus {
    AVAILABLE,
    LOCKED,
}
