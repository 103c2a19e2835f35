package app.dragdrop.model

import app.exercise.DragAndDropItem
import answer.GapAnswer
import app.exercise.ItemState
import kotlinx.coroutines.flow.StateFlow

/**
 * Source words are addressed by source index and targetList entries by target position. A word
 * enters targetList first as a placeholder; confirmPlaceholders turns placeholders into regular
 * items and removePlaceholders drops them. changePlaceholderPosition mixes the two: it finds the
 * entry by source word, then moves it to a target position.
 */
interface DragAndDropModel {

    /**
     * Represents the list of available draggable items.
     * These items can be moved into the target area by being dragged into it.
     * Once in the target area, they can be either returned to the source area
     * or moved between different positions within the target list.
     */
    val sourceList: StateFlow<List<GapAnswer>>

    /**
     * Represents the list of draggable items currently positioned within the target area.
     * Items in this list can be dragged to change their position within the list,
     * or they can be returned to the source area based on user interaction.
     */
    val targetList: StateFlow<List<DragAndDropItem>>

    /**
     * Select source item by [index]
     * <p><b>Note:</b> Use passed func [getInitialSourceList] cuz sourceList is a derivedFlow from [initialSourceList]
     */
    fun selectSourceItem(index: Int)

    /**
     * Sets the selected state of the source item at the specified [index]
     * @param selected flag - item should be selected from source list or not
     */
    fun setSelectedIndex(index: Int, selected: Boolean)

    /**
     * Removes an item from the target list at the specified [index].
     * @param index The index of the item to remove.
     */
    fun removeTargetItem(index: Int)

    /**
     * Adds a placeholder for the source item at the specified [index] to the start of the target list
     * <p><b>Note:</b> Use passed func [getInitialSourceList] cuz sourceList is a derivedFlow from [initialSourceList]
     */
    fun addPlaceholder(index: Int)

    /**
     * Moves the target item from [fromIndex] to [toIndex]
     */
    fun moveTargetItem(fromIndex: Int, toIndex: Int)

    /**
     * Changes placeholder position from [sourceIndex] to [targetIndex]
     * <p><b>Note:</b> [sourceIndex] represents source word index
     */
    fun changePlaceholderPosition(sourceIndex: Int, targetIndex: Int)

    /**
     * Transforms all placeholders to items
     */
    fun confirmPlaceholders()

    /**
     * Remove placeholders
     */
    fun removePlaceholders()

    /**
     * Set [state] for all targetList items
     */
    fun setItemState(state: ItemState)
}
