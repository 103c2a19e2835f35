package listitems

/** A row of the practice-lessons list. */
sealed class ListItem {
    /** [type] is the backend's lesson type; a locked lesson leads to sales, a disabled one does nothing. */
    data class LessonItem(
        val id: Long,
        val title: String,
        val type: String,
        val isLocked: Boolean,
        val isDisabled: Boolean,
    ) : ListItem()

    /** A grey row standing for a lesson while the first page loads. */
    data class PlaceholderItem(val index: Int) : ListItem()

    data object LoadingItem : ListItem()

    data class EmptyState(val type: EmptyListContentType) : ListItem()
}
