/*
 * Keeps drag-and-drop state for a fixed list of gap answers: a mutable target list and an optional
 * selected source index. All changes go through _targetList or selectedIndex, and sourceList is
 * recomputed from both. An answer's correct flag is true when its id is in the target list or it
 * is the selected one.
 */
package app.dragdrop.model

import app.closeables.CloseableScope
import app.exercise.DragAndDropItem
import answer.GapAnswer
import app.exercise.ItemState
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DragAndDropModelImpl(
    private val scope: CloseableScope,
    private val initialSourceList: List<GapAnswer>,
) : DragAndDropModel {

    private val _targetList = MutableStateFlow<List<DragAndDropItem>>(listOf())
    override val targetList: StateFlow<List<DragAndDropItem>> = _targetList.asStateFlow()

    private val selectedIndex = MutableStateFlow<Int?>(null)
    /**
     * Example: with answers [a,b,c], b in the target list and selectedIndex 0, a and b get correct
     * = true and c false. Only changed items are copied. The flow starts with the unchanged
     * initial list.
     */
    override val sourceList: StateFlow<List<GapAnswer>> =
        combine(selectedIndex, targetList) { selectedIndex, targetList ->
            val selectedIds = targetList.map { it.id }.toSet()
            getInitialSourceList().mapIndexed { index, item ->
                val newSelected = when {
                    selectedIndex == null -> item.id in selectedIds
                    index != selectedIndex -> item.id in selectedIds
                    else -> true
                }
                if (item.correct == newSelected) item else item.copy(correct = newSelected)
            }
        }.stateIn(scope, SharingStarted.Eagerly, initialSourceList)

    /**
     * Order matters: the placeholder is added, then confirmed, so the answer ends up as an ITEM at
     * the front. Any other pending placeholders are confirmed too.
     */
    override fun selectSourceItem(index: Int) {
        setSelectedIndex(index, true)
        addPlaceholder(index)
        confirmPlaceholders()
    }

    override fun setSelectedIndex(index: Int, selected: Boolean) {
        selectedIndex.value = if(!selected) null else index
    }

    override fun removeTargetItem(index: Int) {
        // Removes by value with minus, so the first element equal to the one at index goes. An
        // out-of-range index leaves the list as is, but the selection is cleared anyway.
        _targetList.update { items ->
            items.getOrNull(index)?.let(items::minus) ?: items
        }

        selectedIndex.value = null
    }

    override fun addPlaceholder(index: Int) {
        // Throws for an index outside the initial list. An id already in the target list makes
        // this a no-op.
        val mark = getInitialSourceList()[index]
        _targetList.update { items ->
            if (items.any { it.id == mark.id }) return@update items
            val placeholder = DragAndDropItem(mark.id, mark.text, ItemState.PLACEHOLDER)
            listOf(placeholder) + items
        }
    }

    /**
     * Removal comes before insertion, so toIndex counts in the shortened list: moving 0 to 2 in
     * [A,B,C] gives [B,C,A].
     */
    override fun moveTargetItem(fromIndex: Int, toIndex: Int) {
        _targetList.update { items ->
            items[fromIndex].let { moving ->
                items.toMutableList().apply {
                    removeAt(fromIndex)
                    add(toIndex, moving)
                }.toImmutableList()
            }
        }
    }

    override fun changePlaceholderPosition(sourceIndex: Int, targetIndex: Int) {
        // Runs later in scope, after this call returns. A missing id, or an item already at
        // targetIndex, is ignored.
        scope.launch {
            val sourceItem = getInitialSourceList()[sourceIndex]
            val targetItems = targetList.first()

            val fromIndex = targetItems.indexOfFirst { it.id == sourceItem.id }
            if (fromIndex < 0 || fromIndex == targetIndex) return@launch

            moveTargetItem(fromIndex, targetIndex)
        }
    }

    override fun confirmPlaceholders() {
        _targetList.update { items ->
            items.map { item ->
                if (item.state == ItemState.PLACEHOLDER) item.copy(state = ItemState.ITEM)
                else item
            }
        }
    }

    override fun removePlaceholders() {
        _targetList.update { it.filter { item -> item.state != ItemState.PLACEHOLDER } }
    }

    override fun setItemState(state: ItemState) {
        _targetList.update { items -> items.map { item -> item.copy(state = state) } }
    }

    private fun getInitialSourceList(): List<GapAnswer> = initialSourceList
}
