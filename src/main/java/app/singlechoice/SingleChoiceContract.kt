/*
 * Declares what the single-choice screen asks of its view model beyond the base exercise members.
 * These are the questions to show, a callback for each chosen answer, and control of an audio
 * player handed in through setAudioPlayer, whose state comes back as flows.
 */
package app.singlechoice

import app.audioplayer.AudioPlayer
import app.audioplayer.PlayerState
import base.ScreenViewModel
import com.belriria.student.feature.dashboard.learning.exercise.single_choice.SingleChoiceExercise
import com.belriria.student.model.learning.exercise.Audio
import evaluation.SingleChoiceEvaluation
import exercise.BaseExerciseViewModel
import kotlinx.coroutines.flow.StateFlow

/** The single-choice exercise screen's view model: its questions, the answer chosen for each, and the recording. */
interface SingleChoiceContract : BaseExerciseViewModel<SingleChoiceExercise, SingleChoiceEvaluation>, ScreenViewModel {
    val questions: StateFlow<List<QuestionUiModel>>

    fun onAnswerSelectedForQuestion(questionId: Long, answerId: Long)

    fun seekTo(position: Int)

    fun stopPlayback()

    fun pausePlayback()

    fun resumePlayback()

    fun releasePlayer()

    fun setAudioPlayer(audioPlayer: AudioPlayer)

    fun setMuted(muted: Boolean)

    fun setLooping(enabled: Boolean)

    /**
     * Player state is exposed both as this flow and as the three getter flows below.
     */
    val playerState: StateFlow<PlayerState>

    fun getIsPlaying(): StateFlow<Boolean>

    fun getIsLoading(): StateFlow<Boolean>

    fun getIsBuffering(): StateFlow<Boolean>

    /**
     * This is the only suspending member, and it returns a non-null Audio.
     */
    suspend fun getAudio(): Audio

    fun playAudio(audio: Audio)

    fun playAudioWithAutoplay(audio: Audio, autoplay: Boolean)
}
