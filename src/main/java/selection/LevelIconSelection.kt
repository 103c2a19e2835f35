package selection

import com.belriria.student.R

/** The icon of each course level. */
enum class LevelIconSelection(val level: Int, val iconRes: Int?) {
    A0(0, R.drawable.ic_level_a0),
    A1(1, R.drawable.ic_level_a1),
    A2(2, R.drawable.ic_level_a2),
}
