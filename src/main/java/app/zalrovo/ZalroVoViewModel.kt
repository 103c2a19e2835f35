package app.zalrovo

import base.ScreenViewModel
import com.belriria.student.model.learning.exercise.ZalroVoExercise
import elviren.viewmodel.GapOption
import exercise.BaseExerciseViewModel
import exercise.GapsEvaluation
import kotlinx.coroutines.flow.StateFlow

/**
 * The ZalroVo screen: the word's places (each option's key is its position), the letter tiles
 * offered (each option's key is the letter's id) and the word as answered, marked once checked.
 */
interface ZalroVoViewModel : ScreenViewModel, BaseExerciseViewModel<ZalroVoExercise, GapsEvaluation> {
    fun getWord(): StateFlow<List<GapOption>>

    fun getLetters(): StateFlow<List<GapOption>>

    fun getUserAnswer(): StateFlow<GapOption>

    /** A place of the word was tapped: its letter goes back and the next letter goes there. */
    fun onSolvingFieldItemClicked(position: Int)

    /** The letter tile [id] was tapped: it goes into the selected place. */
    fun onLetterClicked(id: Long)

    /** The cell of [letter] was tapped: the letter goes into the selected place. */
    fun onEditTextCallback(letter: GapOption)
}
