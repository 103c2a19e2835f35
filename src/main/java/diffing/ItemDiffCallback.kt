package diffing

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import recycler.ListItem

/** Items are the same when their keys are, and unchanged when they are equal. */
class ItemDiffCallback<T : ListItem> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem.key == newItem.key

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
}
