package dalsalix

import kotlinx.coroutines.flow.StateFlow
import base.ScreenViewModel
import event.ScreenEventSource
import exercise.ExerciseViewModel
import exercise.GapsEvaluation
import elviren.viewmodel.GapOption
import com.belriria.student.model.learning.exercise.BaseDalsaLixExercise
import youtubeplayer.YouTubePlayerViewModel

/**
 * Fill-the-gap screen contract: rendered text, instructions and answer options as StateFlows, plus
 * option selection.
 */
interface DalsaLixViewModel : ScreenViewModel, ScreenEventSource, ExerciseViewModel<BaseDalsaLixExercise, GapsEvaluation>, YouTubePlayerViewModel {
    fun observeText(): StateFlow<CharSequence?>

    fun observeInstructions(): StateFlow<String>

    fun observeAnswerItems(): StateFlow<List<GapOption>>

    fun dalsaLixWithOption(item: GapOption)

    /** The exercise's id once every gap has an answer, otherwise null. */
    fun observeExerciseIdIfFilled(): StateFlow<Long?>
}
