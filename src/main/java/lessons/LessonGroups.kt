package lessons

/** The sections of a level's lesson map. */
class LessonGroups {
    /** A section's heading: its title and subtitle over the count of its lessons. */
    data class LessonGroupData(val title: String, val subtitle: String, val count: Int, val isLoading: Boolean)
}
