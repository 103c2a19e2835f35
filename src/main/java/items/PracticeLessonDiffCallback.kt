package items

import androidx.recyclerview.widget.DiffUtil
import listitems.ListItem

/** Rows of the practice-lessons list: the same lesson is the same row. */
object PracticeLessonDiffCallback : DiffUtil.ItemCallback<ListItem>() {
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem) =
        if (oldItem is ListItem.LessonItem && newItem is ListItem.LessonItem) oldItem.id == newItem.id else oldItem == newItem

    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem == newItem
}
