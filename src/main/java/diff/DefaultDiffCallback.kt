package diff

import androidx.recyclerview.widget.DiffUtil
import common.Identifiable

/** Items are the same when their ids match, and unchanged when they are equal. */
class DefaultDiffCallback<T : Identifiable> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
}
