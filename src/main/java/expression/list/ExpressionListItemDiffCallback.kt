/*
 * Tells RecyclerView's DiffUtil which expression list rows match and whether their content
 * changed. Matching checks the id plus the concrete class, and content checks data-class equality.
 */
package expression.list

import androidx.recyclerview.widget.DiffUtil

import expression.list.ExpressionListItem.DividerItem
import expression.list.ExpressionListItem.EmptyItem
import expression.list.ExpressionListItem.ExpressionItem
import expression.list.ExpressionListItem.ExpressionLoadingItem
import expression.list.ExpressionListItem.LoadingItem

object ExpressionListItemDiffCallback : DiffUtil.ItemCallback<ExpressionListItem>() {
    override fun areContentsTheSame(oldItem: ExpressionListItem, newItem: ExpressionListItem): Boolean {
        // Different classes never share content, so the error branch below is reached only by a
        // subclass not listed here.
        if (oldItem::class != newItem::class) return false
        return when {
            oldItem is ExpressionItem && newItem is ExpressionItem -> oldItem == newItem
            oldItem is ExpressionLoadingItem && newItem is ExpressionLoadingItem -> oldItem == newItem
            oldItem is EmptyItem && newItem is EmptyItem -> oldItem == newItem
            // LoadingItem is a single object, and DividerItem's only field is already compared in
            // areItemsTheSame, which DiffUtil calls first, so their content counts as unchanged.
            oldItem is LoadingItem && newItem is LoadingItem -> true
            oldItem is DividerItem && newItem is DividerItem -> true
            else -> error("Please add new item types as well!")
        }
    }

    override fun areItemsTheSame(oldItem: ExpressionListItem, newItem: ExpressionListItem): Boolean {
        // All dividers share one id, so a divider with isLoading true and one with isLoading false
        // count as different items.
        return if (oldItem is DividerItem && newItem is DividerItem) {
            oldItem.isLoading == newItem.isLoading
        } else {
            // The class check keeps an ExpressionLoadingItem and an ExpressionItem with equal ids
            // from matching as the same row.
            oldItem.id == newItem.id && oldItem::class == newItem::class
        }
    }
}
