/*
 * Dispatches a two-argument callback by the kind given at construction. Kinds 0, 1 and 4 build
 * view holders from a parent ViewGroup, choose a layout, and wire click callbacks and view models
 * onto the binding. Kinds 2, 3 and the fallback pass an event on to a fragment's view model or to
 * a wrapped function and return Unit. Target and arguments are cast without checks, so a
 * mismatched kind throws ClassCastException.
 */
package app.billing.shop

import app.recycler.BindingViewHolder
import android.view.ViewGroup
import bindings.ClassListItemBinding
import app.binding.OptionGridBinding
import bindings.ShopFooterBinding
import bindings.ShopItemBinding
import callbacks.RowClickCallback
import com.belriria.student.R
import callbacks.ClassListClickCallback
import classlist.ClassListActions
import com.belriria.student.feature.billing.shop.ShopFragment
import com.belriria.student.feature.classroom.class_list.ClassroomClassListFragment
import com.belriria.student.feature.dashboard.learn.LearnFragment
import com.belriria.student.feature.dashboard.learning.exercise.drag_and_drop.DragAndDropFragment
import com.belriria.student.feature.dashboard.settings.settings_list.SettingsFragment
import listitems.ListItem
import settings.SettingsListItem

// Runs one of several two-argument callbacks, chosen by [kind], against [target].
class SwitchedFunction2(val target: Any, val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(v1: Any?, v2: Any?): Any? =
        when (kind) {
            0 -> {
                val fragment = target as ShopFragment
                val viewGroup = v1 as ViewGroup
                val viewType = v2 as Int
                // Layout resource for each shop item view type.
                val layoutId =
                    when (viewType) {
                        // These view types match the mapping in SwitchedMapFunction1 (header 0,
                        // product 1, option grid 2, footer 3), and any other value throws.
                        0 -> R.layout.item_shop_header
                        1 -> R.layout.item_shop_product
                        2 -> R.layout.item_shop_option_grid
                        3 -> R.layout.item_shop_footer
                        else -> throw IllegalStateException("Invalid shop item type")
                    }
                BindingViewHolder(
                    viewGroup,
                    layoutId,
                    callback = RowClickCallback(fragment, 1)
                ).apply {
                    // Each safe cast yields null unless the holder's binding has that type, so
                    // only the matching binding is configured. The click listener receives the
                    // holder itself along with the fragment.
                    val itemBinding = binding as? ShopItemBinding
                    itemBinding?.actionButton?.setOnClickListener(ShopClickListener(fragment, this, 0))
                    val gridBinding = binding as? OptionGridBinding
                    gridBinding?.setViewModel(fragment.viewModel)
                    val footerBinding = binding as? ShopFooterBinding
                    footerBinding?.setViewModel(fragment.viewModel)
                }
            }
            1 -> {
                val fragment = target as ClassroomClassListFragment
                val viewGroup = v1 as ViewGroup
                val viewType = v2 as Int
                // Layout resource for each class list item view type.
                val layoutId =
                    when (viewType) {
                        // Any view type other than 0, 1 or 2 throws before a holder is built.
                        0 -> R.layout.item_class_list_class
                        1 -> R.layout.item_class_list_placeholder
                        2 -> R.layout.item_class_list_footer
                        else -> throw IllegalStateException("Invalid classroom class list item type")
                    }
                BindingViewHolder(
                    viewGroup,
                    layoutId,
                    callback = ClassListClickCallback(fragment, 1)
                ).apply {
                    // Holders whose binding is not a ClassListItemBinding keep only the row click
                    // callback.
                    val itemBinding = binding as? ClassListItemBinding
                    itemBinding?.classItem?.setListener(ClassListActions(fragment, 0))
                }
            }
            2 -> {
                val fragment = target as LearnFragment
                // The first argument is ignored, and view types other than 0 and 1 do nothing.
                when (v2 as Int) {
                    0 -> fragment.viewModel.resetAutomaticScroll()
                    1 -> fragment.viewModel.onCurrentTabReselected()
                }
                Unit
            }
            3 -> {
                val fragment = target as SettingsFragment
                (v1 as SettingsListItem)
                // The standalone cast above smart-casts v1 to SettingsListItem so it can be passed
                // here. The second argument is unused.
                fragment.viewModel.onItemClicked(v1)
                Unit
            }
            4 -> {
                val fragment = target as DragAndDropFragment
                (v1 as ViewGroup)
                // The view type argument is ignored, since every holder of this kind uses the same
                // layout.
                BindingViewHolder(
                    parent = v1,
                    layoutId = R.layout.drag_and_drop_item,
                    callback = RowClickCallback(fragment, 7)
                )
            }
            else -> {
                // The cast is unchecked, so a wrong parameter type only surfaces when the function
                // runs with v1. The second argument is ignored.
                val function = target as Function1<ListItem, Unit>
                function.invoke(v1 as ListItem)
                Unit
            }
        }
}
