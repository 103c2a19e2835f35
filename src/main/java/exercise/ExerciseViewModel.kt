/*
 * Extends the base exercise view model contract with audio playback, and adds a suspending lookup
 * of the exercise's audio, which may return null.
 */
package exercise

import app.audioplayer.AudioPlayerViewModel
import com.belriria.student.model.learning.exercise.Audio
import com.belriria.student.model.learning.exercise.Exercise
import option.ExerciseOption

interface ExerciseViewModel<ExerciseType : Exercise, EvaluationType : ExerciseOption> :
    BaseExerciseViewModel<ExerciseType, EvaluationType>, AudioPlayerViewModel {

    suspend fun getExerciseAudio(): Audio?
}
