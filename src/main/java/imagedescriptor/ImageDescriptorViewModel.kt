package imagedescriptor

import answerlist.AnswerItem
import app.audioplayer.AudioPlayer
import app.audioplayer.AudioPlayerViewModel
import base.ScreenViewModel
import com.belriria.student.model.learning.exercise.Audio
import com.belriria.student.model.learning.exercise.ImageDescriptorExercise
import evaluation.Evaluation
import exercise.BaseExerciseViewModel
import expression.viewmodel.ExpressionViewModel
import flashcard.FlashCardModel
import kotlinx.coroutines.flow.StateFlow

/**
 * The picture exercise's screen model: the picture's expression and recording, the answers
 * offered with their colours, the one chosen, and its evaluation.
 */
interface ImageDescriptorViewModel<E : ImageDescriptorExercise> :
    BaseExerciseViewModel<E, Evaluation>, ScreenViewModel, AudioPlayerViewModel, ExpressionViewModel {
    fun getFlashCardModel(): StateFlow<FlashCardModel?>

    fun getAnswers(): StateFlow<List<AnswerItem>>

    /** The exercise's instructions. */
    fun getTitle(): StateFlow<String>

    /** Chooses the answer [id], until the exercise is evaluated. */
    fun selectAnswer(id: Long)

    /** Volume 0 is muted. */
    fun setVolume(volume: Int)

    /** The exercise's recording, once the exercise is there. */
    suspend fun fetchAudio(): Audio?

    fun stop()

    fun release()

    fun setAudioPlayer(player: AudioPlayer)

    fun isPlaying(): StateFlow<Boolean>

    fun playAudio(audio: Audio, tryAgain: Boolean)
}
