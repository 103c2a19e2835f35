package debuglessons

import model.ButtonStyle
import recycler.ListItem

/** A row of the debug lesson picker: an entry and whether it is the selected one. */
data class LessonTypeItem(val isSelected: Boolean, val item: ButtonStyle) : ListItem {
    override val key: Long get() = item.id
    override val text: String get() = item.name
    override val isOffered: Boolean get() = true
}
