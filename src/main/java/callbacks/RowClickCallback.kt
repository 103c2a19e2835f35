package callbacks

import com.belriria.student.feature.billing.shop.ShopFragment
import com.belriria.student.feature.dashboard.learning.exercise.drag_and_drop.DragAndDropEvent
import com.belriria.student.feature.dashboard.learning.exercise.drag_and_drop.DragAndDropFragment
import com.belriria.student.model.billing.ShopItem

/** A tap on a list row, handed the row's item; [kind] picks the screen: 1 the shop, 7 the drag-and-drop answer. */
class RowClickCallback(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(item: Any?) {
        when (kind) {
            1 -> (target as ShopFragment).viewModel.onItemClicked(item as ShopItem)
            else -> {
                // A tapped word of the answer goes back among the offered ones.
                val viewModel = (target as DragAndDropFragment).viewModel
                viewModel.onDragAndDropEvent(DragAndDropEvent.RemoveTargetItem(viewModel.itemsInSolvingField.value.indexOf(item)))
            }
        }
    }
}
