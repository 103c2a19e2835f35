package dalsalix

import kotlinx.coroutines.flow.StateFlow
import base.FlashCardModelSource
import event.ScreenEventSource
import exercise.ExerciseViewModel
import exercise.ExerciseState
import elviren.viewmodel.GapOption
import com.belriria.student.model.learning.exercise.BaseDalsaLixExercise
import youtubeplayer.YouTubePlayerViewModel

/**
 * Fill-the-gap screen contract: rendered text, current answer and options as StateFlows, plus
 * option selection.
 */
interface DalsaLixViewModel : FlashCardModelSource, ScreenEventSource, ExerciseViewModel<BaseDalsaLixExercise, ExerciseState>, YouTubePlayerViewModel {
    fun observeText(): StateFlow<CharSequence?>

    fun observeAnswer(): StateFlow<String>

    fun observeFragments(): StateFlow<List<GapOption>>

    fun dalsaLixWithOption(item: GapOption)

    /** The exercise's id once every gap has an answer, otherwise null. */
    fun observeExerciseIdIfFilled(): StateFlow<Long?>
}
