package com.belriria.student.feature.dashboard.learning.exercise.drag_and_drop

import answer.GapAnswer
import app.audioplayer.AudioPlayerViewModel
import app.exercise.DragAndDropItem
import base.ScreenViewModel
import com.belriria.student.model.learning.exercise.Audio
import com.belriria.student.model.learning.exercise.DragAndDropExercise
import exercise.BaseExerciseViewModel
import kotlinx.coroutines.flow.StateFlow
import option.ExerciseOption

/**
 * The drag-and-drop screen: the answer's word tiles, the words offered (selected once used), the
 * learner's moves and the recording's player.
 */
interface DragAndDropViewModel : ScreenViewModel, BaseExerciseViewModel<DragAndDropExercise, ExerciseOption>, AudioPlayerViewModel {
    val itemsInSolvingField: StateFlow<List<DragAndDropItem>>

    val dragOptions: StateFlow<List<GapAnswer>>

    /** Suspends until an exercise is shown; null when it has no recording. */
    suspend fun loadAudio(): Audio?

    fun onDragAndDropEvent(event: DragAndDropEvent)
}
