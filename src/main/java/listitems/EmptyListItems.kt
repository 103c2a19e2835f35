package listitems

/** The placeholder rows shown while a practice-lessons list loads its first page. */
object EmptyListItems {
    fun grammar(): List<ListItem> = List(6) { ListItem.PlaceholderItem(it) }

    fun conversation(): List<ListItem> = List(4) { ListItem.PlaceholderItem(it) }
}
