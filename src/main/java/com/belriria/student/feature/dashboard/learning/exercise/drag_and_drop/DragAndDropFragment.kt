/*
 * Runs the drag-and-drop exercise with plain views: the answer and the offered words are rebuilt
 * as Button tiles each time the view model's itemsInSolvingField or dragOptions emits, and taps
 * and drops become DragAndDropEvents sent to onDragAndDropEvent. Each tile carries an Int as its
 * drag state, which tells the drop handler which list the word came from and where in it. The
 * recording player is bound through data binding and hidden when loadAudio returns null.
 */
package com.belriria.student.feature.dashboard.learning.exercise.drag_and_drop

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.binding.AudioPlayerViewBinding
import app.exercise.DragAndDropItem
import app.exercise.ItemState
import audioplayer.bind
import com.belriria.student.R
import com.belriria.student.feature.dashboard.learning.exercise.common.BaseExerciseFragment
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import lesson.shared.LessonSharedViewModel
import util.FragmentLaunchUtils

/**
 * A drag-and-drop exercise in the lesson player: the learner builds the answer from the word
 * tiles offered, tapping a word to put it at the front of the answer or to take it back, or
 * dragging it (long press) to its place in the answer.
 */
class DragAndDropFragment : BaseExerciseFragment<DragAndDropViewModel>() {

    override val viewModel: DragAndDropViewModel by viewModels<DragAndDropViewModelImpl> { viewModelFactory }

    override val exerciseViewModel: DragAndDropViewModel get() = viewModel

    @Inject
    override lateinit var sharedViewModel: LessonSharedViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_drag_and_drop, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! relies on the included player view being inflated from a data-binding layout.
        val player = DataBindingUtil.bind<AudioPlayerViewBinding>(view.requireViewById(R.id.dragAndDropAudioPlayer))!!
        player.lifecycleOwner = viewLifecycleOwner
        player.bind(viewModel)
        val answer = view.requireViewById<ViewGroup>(R.id.dragAndDropAnswer)
        val options = view.requireViewById<ViewGroup>(R.id.dragAndDropOptions)
        // Only the answer listens for drags, so a word dropped anywhere else sends no event.
        answer.setOnDragListener { _, event -> onDrag(answer, event) }
        FragmentLaunchUtils.launchInViewLifecycle(this) {
            // loadAudio suspends until an exercise is shown, so the player's visibility is settled
            // only after that.
            val audio = viewModel.loadAudio()
            player.root.isVisible = audio != null
            audio?.let { viewModel.setAudio(it) }
        }
        FragmentLaunchUtils.launch(this) {
            launch {
                // Each collection has its own launch so that all three run at once; the last one
                // needs none because nothing follows it.
                viewModel.exercise.filterNotNull().collect { view.requireViewById<TextView>(R.id.dragAndDropInstructions).text = it.instructions }
            }
            launch { viewModel.itemsInSolvingField.collect { showAnswer(answer, it) } }
            viewModel.dragOptions.collect { words ->
                options.removeAllViews()
                // The offered word at index i drags with state -i - 1 (index 0 gives -1, index 2
                // gives -3), which never clashes with an answer position of 0 or more. Its tap
                // sends SelectSourceItem with the index captured in this pass.
                words.forEachIndexed { index, word ->
                    options.addView(tile(word.text, Color.LTGRAY, -index - 1) { viewModel.onDragAndDropEvent(DragAndDropEvent.SelectSourceItem(index)) }.apply {
                        // A word in the answer keeps its place among the offered ones.
                        visibility = if (word.correct) View.INVISIBLE else View.VISIBLE
                    })
                }
            }
        }
    }

    private fun showAnswer(answer: ViewGroup, items: List<DragAndDropItem>) {
        // The whole answer is rebuilt on each emission. Each tile captures its position, both for
        // the RemoveTargetItem that its tap sends and as its drag state.
        answer.removeAllViews()
        items.forEachIndexed { position, item ->
            val color = when (item.state) {
                ItemState.CORRECT -> Color.GREEN
                ItemState.INCORRECT -> Color.RED
                ItemState.PLACEHOLDER -> Color.WHITE
                ItemState.ITEM -> Color.CYAN
            }
            answer.addView(tile(item.text, color, position) { viewModel.onDragAndDropEvent(DragAndDropEvent.RemoveTargetItem(position)) })
        }
    }

    /** A word tile; a long press drags it, carrying its [dragState]: its answer position, or -1 - its index among the offered words. */
    private fun tile(text: String, color: Int, dragState: Int, onClick: () -> Unit) = Button(requireContext()).apply {
        this.text = text
        isAllCaps = false
        backgroundTintList = ColorStateList.valueOf(color)
        setOnClickListener { onClick() }
        setOnLongClickListener { startDragAndDrop(null, View.DragShadowBuilder(this), dragState, 0) }
    }

    /** A word dropped on the answer goes to the place it was dropped at, the tiles read row by row. */
    private fun onDrag(answer: ViewGroup, event: DragEvent): Boolean {
        // Other drag actions also return true: a view that doesn't return true for the drag's
        // start gets none of its later events, the drop included.
        if (event.action != DragEvent.ACTION_DROP) return true
        // The cast relies on every drag reaching this view having started from tile, which always
        // passes an Int.
        val dragState = event.localState as Int
        // Counts the tiles before the drop point in reading order: a tile counts if it lies wholly
        // above the point, or if its row reaches the point and its centre is to the left of it.
        // The dragged answer tile is skipped; offered words have negative states, so none of their
        // tiles is skipped. Example: one row of tiles at x 0, 100 and 200, each 100 wide, and a
        // drop at x 160: centres 50 and 150 count, so the position is 2.
        val position = answer.children.withIndex().count { (i, tile) ->
            i != dragState && (tile.y + tile.height <= event.y || (tile.y <= event.y && tile.x + tile.width / 2 < event.x))
        }
        if (dragState >= 0) {
            // Kept to the last index, because the moved word stays among the answer's words.
            // Example: with 4 tiles and tile 1 dropped past the end, tiles 0, 2 and 3 count,
            // giving 3.
            viewModel.onDragAndDropEvent(DragAndDropEvent.MoveTargetItem(dragState, position.coerceAtMost(answer.childCount - 1)))
        } else {
            // Undoes the encoding from tile: -3 gives index 2.
            val index = -dragState - 1
            // Sent in this order: the word is marked used, a placeholder is added for it, moved to
            // the drop position, then confirmed. The position isn't clamped here, since the answer
            // grows by one.
            listOf(
                DragAndDropEvent.SetSelectedIndex(index, true), DragAndDropEvent.AddPlaceholder(index),
                DragAndDropEvent.ChangePlaceholderPosition(index, position), DragAndDropEvent.ConfirmPlaceholders,
            ).forEach(viewModel::onDragAndDropEvent)
        }
        return true
    }
}
