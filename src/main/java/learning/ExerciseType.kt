package learning

/** The kind of an exercise, which picks how its screen shows it. */
enum class ExerciseType {
    FILL_THE_GAP_READING,
    FILL_THE_GAP_GRAMMAR,
    /** Every gap is offered the same options; an option chosen for one gap is used up. */
    FILL_THE_GAP_SHARED_READING,
    FILL_THE_GAP_SHARED_GRAMMAR,
    WHAT_IS_ON_THE_PICTURE,
    WHAT_IS_ON_THE_PICTURE_TRANSLATE,
}
