package progressions

import com.belriria.student.model.user.LevelNameDetails

/** The course's levels, each with the user's progress in it. */
data class LevelProgressions(val items: List<LevelProgression>)

/**
 * A level of the course: its number, title and subtitle, whether it can be chosen, the user's
 * progress in it (the percentage of its lessons done) and how the level is shown.
 */
data class LevelProgression(
    val level: Int,
    val title: String,
    val subtitle: String,
    val isEnabled: Boolean,
    val progress: Int,
    val levelInfo: LevelNameDetails,
)
