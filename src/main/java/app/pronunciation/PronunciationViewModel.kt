/*
 * Runs a pronunciation exercise by coordinating a speech recognizer, an audio player and a
 * server-side evaluation. Record-button touches are dropped while the microphone permission is
 * denied. The rest are paired with the previous touch and turned into recognition requests. Each
 * request is then matched with the current screen state before it reaches the recognizer.
 * Recognizer states update srResult, analytics and UI actions, and a non-null srResult marks the
 * exercise as filled. onEvaluationRequested sends the recognized text with the current lesson and
 * exercise to the repository and publishes results through mutableEvaluation, which
 * resetSpeechResult clears together with srResult.
 */
package app.pronunciation

import androidx.lifecycle.viewModelScope
import action.ActionChannel
import action.ActionChannelFactory
import tracking.Analytics
import tracking.AnalyticsEvent
import tracking.AnalyticsKey
import app.audioplayer.AudioPlayer
import app.audioplayer.AudioPlayerViewModel
import app.audioplayer.SlowAudioPlaybackStrategy
import crashlytics.CrashlyticsLogger
import app.dragdrop.model.ExerciseWithPronunciationSolution
import exercise.BaseExerciseViewModelImpl
import repository.ExerciseRepository
import expression.viewmodel.ExpressionViewModel
import flashcard.FlashCardModel
import app.language.languageNameRes
import option.ExerciseOption
import playback.PlaybackState
import app.model.PronunciationResult
import app.permission.PermissionRequester
import app.permission.PermissionState
import app.permission.isDenied
import result.ExerciseResult
import settings.AppSettingsRepository
import speechrecognizer.SpeechRecognizerAdapter
import speechrecognizer.SpeechRecognizerState
import speechrecognizer.StartParams
import user.UserRepository
import app.util.withPrevious
import vibration.VibrationType
import vibration.Vibrator
import com.belriria.student.R
import com.belriria.student.model.learning.exercise.Audio
import com.belriria.student.model.learning.exercise.PronunciationExercise
import com.belriria.student.feature.speech_recognition.SrMode
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Constructor parameters without val are handed to the base class; the audio player and expression
 * interfaces are delegated wholesale, yet several audio methods are overridden below to forward
 * explicitly to audioPlayerViewModel.
 */
class PronunciationViewModel(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    exerciseRepository: ExerciseRepository,
    coroutineContext: CoroutineContext,
    private val audioPlayerViewModel: AudioPlayerViewModel,
    expressionViewModel: ExpressionViewModel,
    appSettingsRepository: AppSettingsRepository,
    private val speechRecognizerAdapter: SpeechRecognizerAdapter,
    private val permissionRequester: PermissionRequester,
    private val slowAudioPlaybackStrategy: SlowAudioPlaybackStrategy,
    private val analytics: Analytics,
    private val vibrator: Vibrator
): BaseExerciseViewModelImpl<PronunciationExercise, ExerciseOption>(
    crashlytics,
    userRepository,
    exerciseRepository,
    coroutineContext,
), PronunciationContract,
    AudioPlayerViewModel by audioPlayerViewModel,
    ExpressionViewModel by expressionViewModel {

    override val actions: ActionChannel<PronunciationAction> = ActionChannelFactory.create(this)

    /**
     * Only after this becomes true does onSettingsReturned recheck the permission and update the
     * blocker view.
     */
    private val isNavigatedToSettings = MutableStateFlow(false)

    /**
     * The Idle initial value lets onRecordButtonTouch read value synchronously before the adapter
     * has emitted anything.
     */
    private val speechRecognizerState: StateFlow<SpeechRecognizerState> = speechRecognizerAdapter.state
        .stateIn(viewModelScope, sharingStarted, SpeechRecognizerState.Idle)

    /**
     * tryEmit never suspends; with one slot of buffer, a further event emitted before a collector
     * takes the first returns false and is lost.
     */
    private val event = MutableSharedFlow<ViewEvent>(extraBufferCapacity = 1)

    private val recordButtonTouchEvent = MutableSharedFlow<SrTouchEvent>(extraBufferCapacity = 1)

    /**
     * Stays null until the first non-null expression arrives; each later expression produces a new
     * model with all three flags set to true.
     */
    override val flashCardModel: StateFlow<FlashCardModel?> = expressionViewModel.getExpression().filterNotNull().map {
        FlashCardModel(it, true, true, true)
    }.stateIn(viewModelScope, sharingStarted, null)

    /**
     * Recording takes priority over playback: if the recognizer is Recording while the player
     * reports PLAYING, the state is RECORDING; a playback state repeated by the player does not
     * re-emit.
     */
    private val state = combine(
        speechRecognizerState,
        audioPlayerViewModel.playerState.map { it.playbackState }.distinctUntilChanged()
    ) { sr, player ->
        when {
            sr is SpeechRecognizerState.Recording -> PronunciationState.RECORDING
            player == PlaybackState.PLAYING -> PronunciationState.AUDIO_PLAYBACK
            else -> PronunciationState.IDLE
        }
    }.stateIn(viewModelScope, sharingStarted, PronunciationState.IDLE)

    /**
     * null means no attempt yet or a recording in progress, "" means an error ended the attempt
     * before any evaluation, and any other value is recognized text.
     */
    private val srResult = MutableStateFlow<String?>(null)
    /**
     * Emits the exercise id once srResult is non-null, and sends ExerciseFilled for each such
     * emission; onEach only runs while this flow is being collected under sharingStarted.
     */
    override val exerciseIdIfFilled: StateFlow<Long?> = combine(exercise.filterNotNull(), srResult) { currentExercise, result ->
        if (result != null) currentExercise.id else null
    }
        .onEach { if (it != null) actions.send(PronunciationAction.ExerciseFilled) }
        .stateIn(viewModelScope, sharingStarted, null)

    /**
     * Always false: a fresh MutableStateFlow is wrapped read-only, so nothing can change it.
     */
    override val showCheckButton: StateFlow<Boolean> = MutableStateFlow(false).asStateFlow()
    private val _shouldShowBlockerView = MutableStateFlow(false)
    override val shouldShowBlockerView: StateFlow<Boolean> = _shouldShowBlockerView

    override val showSeekbarForPlayer = MutableStateFlow(false).asStateFlow()

    init {
        // The strategy receives the player so it can react to it within this view model's scope.
        slowAudioPlaybackStrategy.attach(viewModelScope, audioPlayerViewModel)

        // Every new exercise pushes its expression to the delegated expression view model and
        // applies the expression's recognizer mode.
        viewModelScope.launch {
            exercise.filterNotNull().collect {
                expressionViewModel.setExpression(it.expression)
                speechRecognizerAdapter.setSrMode(it.expression.srMode)
            }
        }

        viewModelScope.launch {
            // updateAudioPlayer runs before the branch so autoplay is already off by the time a
            // Recording state is handled.
            speechRecognizerState.collect { state ->
                updateAudioPlayer(state)
                when (state) {
                    is SpeechRecognizerState.Result -> {
                        srResult.value = state.value
                    }
                    is SpeechRecognizerState.Error -> {
                        // error codes reported by the speech recognizer adapter
                        when (state.code) {
                            // Codes 3 and 9 are treated as the language being unavailable:
                            // analytics is flagged and an error names the exercise's parent
                            // language, or the unknown-language string if any link in that chain
                            // is null.
                            3, 9 -> {
                                analytics.update(AnalyticsKey(AnalyticsEvent.Pronunciation::class, null)) {
                                    it.copy(isLanguageUnavailable = true)
                                }
                                actions.send(
                                    PronunciationAction.ShowError(
                                        exercise.value?.targetLanguage?.parentLanguageRes?.code
                                            ?.let { languageNameRes(it) }
                                            // default string resource when the language is unknown
                                            ?: R.string.language_unknown
                                    )
                                )
                            }
                            // Code 21 asks the UI to retry, and 22 is recorded only as a timeout
                            // in analytics.
                            21 -> actions.send(PronunciationAction.Retry)
                            22 -> analytics.update(AnalyticsKey(AnalyticsEvent.Pronunciation::class, null)) {
                                it.copy(isTimeout = true)
                            }
                        }
                        // Setting "" instead of null makes exerciseIdIfFilled report the exercise
                        // as filled, so the user can still proceed after a failed recording that
                        // has not been evaluated.
                        if (evaluation.value == null) {
                            srResult.value = ""
                        }
                        // For every error, whatever its code, the code itself is stored and the
                        // pronunciation event is logged after the code-specific fields are set.
                        analytics.update(AnalyticsKey(AnalyticsEvent.Pronunciation::class, null)) {
                            it.copy(errorCode = state.code)
                        }
                        analytics.log(AnalyticsKey(AnalyticsEvent.Pronunciation::class, null))
                    }
                    is SpeechRecognizerState.Recording -> srResult.value = null
                    else -> {

                    }
                }
            }
        }

        viewModelScope.launch {
            // flatMapLatest re-subscribes to events whenever the state changes, so each event is
            // handled together with the state that was current when it arrived.
            state.flatMapLatest { state -> event.map { state to it } }.collect { stateEvent ->
                val (state, event) = stateEvent
                when (event) {
                    is ViewEvent.RecordingEvent -> handleRecordingEvent(
                        state,
                        event.value
                    )
                    is ViewEvent.Clicked -> viewModelScope.launch {
                        // A click plays audio only when idle, and it is launched separately
                        // because getAudio suspends until an exercise is available.
                        if (state == PronunciationState.IDLE) {
                            getAudio()?.let { playAudioClip(it) }
                        }
                    }
                }
            }
        }

        viewModelScope.launch {
            // Down touches are discarded while permission is denied, then withPrevious pairs each
            // touch with the one before it so toRecognitionRequest can build a request that may be
            // null.
            recordButtonTouchEvent
                .filterNot { it is SrTouchEvent.Down && permissionRequester.check().isDenied() }
                .withPrevious()
                .collect {
                    event.tryEmit(ViewEvent.RecordingEvent(it.toRecognitionRequest()))
                }
        }
    }

    private fun updateAudioPlayer(state: SpeechRecognizerState) {
        // Autoplay is switched off exactly while the recognizer is recording, so audio does not
        // start over the user's voice.
        audioPlayerViewModel.setAutoPlay(state !is SpeechRecognizerState.Recording)
    }

    private fun handleRecordingEvent(
        state: PronunciationState,
        request: RecognitionRequest?
    ) {
        // IDLE and RECORDING both forward the request; during playback a record touch instead
        // pauses the audio and sends Idle, without starting recognition.
        when (state) {
            PronunciationState.IDLE -> speechRecognizerAdapter.start(request)
            PronunciationState.AUDIO_PLAYBACK -> {
                audioPlayerViewModel.pause()
                actions.send(PronunciationAction.Idle)
            }
            PronunciationState.RECORDING -> speechRecognizerAdapter.start(request)
        }
    }

    /**
     * A press listens for the exercise's expression in its language; the release that ends it
     * stops listening, and what was said gets recognised.
     */
    private fun SpeechRecognizerAdapter.start(request: RecognitionRequest?) {
        // With no exercise loaded, the request is ignored, because there is no language or
        // expression to recognize.
        val currentExercise = exercise.value ?: return
        when (request) {
            RecognitionRequest.START -> start(StartParams(currentExercise.targetLanguage.code, currentExercise.expression.expression))
            RecognitionRequest.STOP -> handleTouchEvent(SrTouchEvent.Up)
            null -> Unit
        }
    }


    override fun onRecordButtonTouch(touchEvent: SrTouchEvent) {
        // Touches are ignored entirely while the recognizer is Stopped, so they never reach the
        // permission filter or event flow.
        if (speechRecognizerState.value != SpeechRecognizerState.Stopped) {
            recordButtonTouchEvent.tryEmit(touchEvent)
        }
    }

    override fun seekAudioTo(progress: Int) {
        audioPlayerViewModel.seekAudioTo(progress)
    }

    override fun cancelRecognition() {
        speechRecognizerAdapter.cancel()
    }

    /**
     * Suspends until an exercise exists, then prefers the expression's short audio and falls back
     * to its regular audio, which may also be null.
     */
    override suspend fun getAudio(): Audio? = exercise.filterNotNull().first().expression.shortAudio ?:
            exercise.filterNotNull().first().expression.audio


    override fun playAudio() {
        audioPlayerViewModel.play()
    }

    override fun pauseAudio() {
        audioPlayerViewModel.pause()
    }

    fun getActionEvents(): ActionChannel<PronunciationAction> = actions

    override fun isAudioLoaded(): StateFlow<Boolean> = audioPlayerViewModel.isAudioLoaded()

    override fun setAudioPlayer(audioPlayer: AudioPlayer) {
        audioPlayerViewModel.attachAudioPlayer(audioPlayer)
    }

    override fun navigateToSettings() {
        // The Settings action is sent first, then the flag is set so that onSettingsReturned will
        // know a permission recheck is due.
        actions.send(PronunciationAction.Settings)
        isNavigatedToSettings.value = true
    }

    override fun setAutoPlay(isAutoPlay: Boolean) {
        audioPlayerViewModel.setAutoPlay(isAutoPlay)
    }

    override fun getSpeechRecognizerState(): StateFlow<SpeechRecognizerState> = speechRecognizerState

    override fun onPermissionStateChanged(permissionState: PermissionState) {
        // The blocker view shows only for DENIED, and GRANTED also sends Idle to reset the UI; any
        // other state just hides the blocker.
        _shouldShowBlockerView.value = permissionState == PermissionState.DENIED
        if (permissionState == PermissionState.GRANTED) {
            viewModelScope.launch {
                actions.send(PronunciationAction.Idle)
            }
        }
    }

    override fun onAudioFinished() {
        audioPlayerViewModel.onAudioFinished()
    }

    override fun onPlayButtonClicked() {
        event.tryEmit(ViewEvent.Clicked)
    }

    override fun setSlowMode(slow: Boolean) {
        audioPlayerViewModel.setSlowMode(slow)
    }

    override fun isSlowModeEnabled(): StateFlow<Boolean> = audioPlayerViewModel.isSlowModeEnabled()

    override fun onEvaluationRequested() {
        viewModelScope.launch {
            // The text is captured once when the call is made, so later changes to srResult do not
            // alter this evaluation; when nothing was recognized it is sent as "".
            val srText = srResult.value ?: ""
            // take(1) builds a single request from the first lesson and exercise pair, so later
            // emissions of either do not trigger another evaluation.
            combine(lessonId.filterNotNull(), exercise.filterNotNull()) { currentLessonId, currentExercise ->
                ExerciseWithPronunciationSolution(currentLessonId, currentExercise.id, currentExercise.sessionId, srText)
            }
                .take(1)
                .flatMapLatest { request -> exerciseRepository.evaluatePronunciation(request) }
                .map<PronunciationResult, ExerciseResult<PronunciationResult>> { ExerciseResult.Success(it) }
                .onStart { emit(ExerciseResult.Loading(0)) }
                .handleErrors { retry("onEvaluationRequested") { onEvaluationRequested() } }
                .onEach { resource ->
                    resource.data?.let {
                        // Every result that carries data triggers a vibration, success for a
                        // correct answer and error otherwise; Loading emissions carry none.
                        vibrator.vibrate(if (it.isCorrect) VibrationType.SUCCESS else VibrationType.ERROR)
                    }
                    val result = resource.data
                    // After a wrong answer, the recognizer is switched to the OpenAI engine unless
                    // the expression requires the Android engine; correct answers leave the mode
                    // unchanged.
                    if (result != null && !result.isCorrect) {
                        // fall back to the other engine after a wrong answer
                        if (getExpression().filterNotNull().first().srMode != SrMode.USE_ANDROID_ENGINE) {
                            speechRecognizerAdapter.setSrMode(SrMode.USE_OPEN_AI_ENGINE)
                        }
                    }
                    // Analytics is updated and logged only for final results, never for the
                    // initial Loading(0), and it records the sent text together with the outcome.
                    if (resource !is ExerciseResult.Loading) {
                        analytics.update(AnalyticsKey(AnalyticsEvent.Pronunciation::class, null)) {
                            it.copy(recognizedText = srText, evaluation = resource)
                        }
                        analytics.log(AnalyticsKey(AnalyticsEvent.Pronunciation::class, null))
                    }
                }
                .collect { mutableEvaluation.value = it }
        }
    }

    override fun destroyRecognizer() {
        speechRecognizerAdapter.destroy()
    }

    override fun playAudioClip(audio: Audio) {
        audioPlayerViewModel.loadAudio(audio, true)
    }

    override fun onSettingsReturned() {
        // Only when the user went to settings through navigateToSettings is the permission checked
        // again, so the blocker reflects any change made there.
        if(isNavigatedToSettings.value) {
            _shouldShowBlockerView.value = permissionRequester.check().isDenied()
        }
    }

    override fun resetSpeechResult() {
        // Clearing both values also makes exerciseIdIfFilled emit null, marking the exercise as
        // unfilled until the next recognition result or error.
        srResult.value = null
        mutableEvaluation.value = null
    }

    override fun playAudioSlow(audio: Audio, autoPlay: Boolean) {
        audioPlayerViewModel.playAudioSlow(audio, autoPlay)
    }
}
