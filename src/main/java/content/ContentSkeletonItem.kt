package content

/**
 * An entry of a level's lesson map, in the map's order: a section's heading, a lesson of the
 * section, or the level's test at the end.
 */
sealed class ContentSkeletonItem {
    data class Section(val title: String, val subtitle: String) : ContentSkeletonItem()

    data class Lesson(val id: Long, val title: String) : ContentSkeletonItem()

    data class LevelTest(val level: Int) : ContentSkeletonItem()
}
