package com.belriria.student.feature.dashboard.learning.exercise.drag_and_drop

/** What the learner does with the word tiles: by source index for offered words, by position for the answer's. */
sealed class DragAndDropEvent {
    class SetSelectedIndex(val index: Int, val selected: Boolean) : DragAndDropEvent()

    class AddPlaceholder(val index: Int) : DragAndDropEvent()

    class MoveTargetItem(val from: Int, val to: Int) : DragAndDropEvent()

    object ConfirmPlaceholders : DragAndDropEvent()

    object RemovePlaceholders : DragAndDropEvent()

    /** An offered word was tapped: it goes to the front of the answer. */
    class SelectSourceItem(val index: Int) : DragAndDropEvent()

    /** A word of the answer was tapped: it goes back among the offered ones. */
    class RemoveTargetItem(val index: Int) : DragAndDropEvent()

    /** The word dragged, by its source index, is over the answer's position [to]. */
    class ChangePlaceholderPosition(val from: Int, val to: Int) : DragAndDropEvent()
}
