package app.pronunciation

import action.ActionHandler
import app.audioplayer.AudioPlayer
import app.audioplayer.AudioPlayerViewModel
import app.permission.PermissionState
import base.ScreenViewModel
import com.belriria.student.model.learning.exercise.Audio
import com.belriria.student.model.learning.exercise.PronunciationExercise
import exercise.BaseExerciseViewModel
import flashcard.FlashCardModel
import kotlinx.coroutines.flow.StateFlow
import option.ExerciseOption
import speechrecognizer.SpeechRecognizerState

/**
 * The pronunciation screen: the expression to say as a flash card, its reference audio (normal or
 * slow), the record button held while the learner speaks, and the blocker shown while the
 * microphone permission is denied, which leads to the app's settings.
 */
interface PronunciationContract : ScreenViewModel, BaseExerciseViewModel<PronunciationExercise, ExerciseOption>,
    ActionHandler<PronunciationAction>, AudioPlayerViewModel {
    val flashCardModel: StateFlow<FlashCardModel?>

    val shouldShowBlockerView: StateFlow<Boolean>

    fun onRecordButtonTouch(touchEvent: SrTouchEvent)

    fun cancelRecognition()

    /** The exercise's reference audio. */
    suspend fun getAudio(): Audio?

    fun playAudio()

    fun pauseAudio()

    fun setAudioPlayer(audioPlayer: AudioPlayer)

    fun navigateToSettings()

    fun getSpeechRecognizerState(): StateFlow<SpeechRecognizerState>

    /** The answer to the microphone permission request. */
    fun onPermissionStateChanged(permissionState: PermissionState)

    /** The reference audio's button was tapped. */
    fun onPlayButtonClicked()

    fun destroyRecognizer()

    fun playAudioClip(audio: Audio)

    /** The screen shows again, maybe back from the app's settings. */
    fun onSettingsReturned()

    fun resetSpeechResult()
}
