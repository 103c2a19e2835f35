package model

/** The exercise types the debug lesson picker offers, each with a lesson that holds that type. */
enum class DebugExerciseType(override val id: Long) : ButtonStyle {
    FILL_THE_GAP(103),
    BLANKS(104),
    DRAG_AND_DROP(105),
    ZALRO_VO(106),
    SINGLE_CHOICE(123),
    IMAGE_DESCRIPTOR(124),
    VIDEO_SINGLE_CHOICE(125),
    IMAGE_POINTS(126),
    MEMORY(127),
}
