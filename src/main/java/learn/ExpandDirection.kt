package learn

/** Which way the Learn screen's FAB points: to a lesson above or below the items shown. */
enum class ExpandDirection {
    UP,
    DOWN,
}
