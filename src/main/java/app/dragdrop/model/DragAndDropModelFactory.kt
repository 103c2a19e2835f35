package app.dragdrop.model

import answer.GapAnswer
import app.closeables.CloseableScope
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope

/** Makes the model of a drag-and-drop exercise's word tiles, all of them offered at first. */
class DragAndDropModelFactory @Inject constructor() {
    fun create(scope: CoroutineScope, items: List<GapAnswer>): DragAndDropModel =
        DragAndDropModelImpl(CloseableScope(scope.coroutineContext), items)
}
