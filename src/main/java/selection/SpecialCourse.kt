package selection

/**
 * The special courses, each with its language code and the icon of each of its modules' levels.
 * None is offered in this build's course content.
 */
enum class SpecialCourse(val languageCode: String, val modules: List<Module>) {
    ;

    class Module(val level: Int, val iconRes: Int)
}
