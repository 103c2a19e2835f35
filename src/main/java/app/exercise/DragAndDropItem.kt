package app.exercise

/** A word tile in the answer of a drag-and-drop exercise: the word's [id] and [text], and how it shows. */
data class DragAndDropItem(val id: Long, val text: String, val state: ItemState)

/** How a tile in the answer shows: being dragged in, placed, or checked right or wrong. */
enum class ItemState {
    PLACEHOLDER,
    ITEM,
    CORRECT,
    INCORRECT,
}
