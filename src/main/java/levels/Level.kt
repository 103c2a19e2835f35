package levels

import com.belriria.student.R

/** The course's levels, each with its icon. */
enum class Level(val level: Int, val iconRes: Int?) {
    LEVEL_0(0, R.drawable.ic_level_a0),
    LEVEL_1(1, R.drawable.ic_level_a1),
    LEVEL_2(2, R.drawable.ic_level_a2);

    companion object {
        /** The level numbered [level]; throws for a number no level has. */
        fun fromInt(level: Int): Level = entries.first { it.level == level }
    }
}
