/*
 * Runs speech recognition through either an Android or an Open AI engine and reports its progress
 * as flows. The init block combines the saved preferred mode, the mode set through setSrMode and
 * the last error code into usedSrEngine. start, handleTouchEvent and cancel each look up the
 * recognizer from usedSrEngine at the moment they run. The shared listener turns recognizer
 * callbacks into partial text, state events and updates to the pending analytics event. start must
 * come first, since it attaches that listener and sets the character limit.
 */
package speechrecognizer

import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH
import android.speech.RecognizerIntent.EXTRA_CALLING_PACKAGE
import android.speech.RecognizerIntent.EXTRA_LANGUAGE
import android.speech.RecognizerIntent.EXTRA_LANGUAGE_MODEL
import android.speech.RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE
import android.speech.RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE
import android.speech.RecognizerIntent.EXTRA_PARTIAL_RESULTS
import android.speech.RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS
import android.speech.RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
import android.speech.SpeechRecognizer
import app.pronunciation.SrTouchEvent
import app.speech.RecognitionListener
import app.speech.RecognizerProvider
import com.belriria.student.feature.speech_recognition.SrEngine
import com.belriria.student.feature.speech_recognition.SrMode
import settings.AppSettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import vibration.VibrationType
import vibration.Vibrator
import tracking.Analytics
import tracking.AnalyticsEvent
import tracking.AnalyticsEvent.Pending
import tracking.AnalyticsKey

internal class SpeechRecognizerAdapterImpl(
    private val applicationContext: Context,
    private val speechRecognizerProvider: RecognizerProvider,
    private val appSettingsRepository: AppSettingsRepository,
    private val coroutineScope: CoroutineScope,
    private val analytics: Analytics,
    private val vibrator: Vibrator
) : SpeechRecognizerAdapter {

    /**
     * With no replay, a state emitted while nothing collects is lost. With one buffer slot,
     * tryEmit can only fail when a slow collector leaves that slot full.
     */
    private val _state = MutableSharedFlow<SpeechRecognizerState>(
        extraBufferCapacity = 1,
    )
    override val state: SharedFlow<SpeechRecognizerState> = _state

    /**
     * Null means nothing has been heard since the last start, which resets it.
     */
    private val _partialResult = MutableStateFlow<String?>(null)
    override val partialResult = _partialResult.asStateFlow()

    private val preferredSrMode = appSettingsRepository.preferredSrModeFlow()
    private val expressionDefinedSrMode = MutableStateFlow(SrMode.USE_ANDROID_ENGINE)
    /**
     * Only the init collector writes this. Every recognizer lookup reads it.
     */
    private val usedSrEngine = MutableStateFlow(SrEngine.ANDROID)
    /**
     * No shown code resets this. So after ERROR_NO_MATCH, USE_BOTH_ENGINES keeps choosing OPEN_AI
     * until a different error arrives. Being a StateFlow, a repeated identical error does not
     * re-run combine.
     */
    private val speechTranscribeErrorCode = MutableStateFlow<Int?>(null)
    /**
     * Counts every start call over the adapter's lifetime. withEngine reports it.
     */
    private var attempt = 0
    /**
     * Null means no limit.
     */
    private var characterLimit: Int? = null

    init {
        coroutineScope.launch {
            // This re-runs whenever any input changes. For example, USE_BOTH_ENGINES with
            // preferred USE_ANDROID_ENGINE and error ERROR_AUDIO yields OPEN_AI, while the same
            // modes with no error yield ANDROID.
            combine(
                preferredSrMode,
                expressionDefinedSrMode,
                speechTranscribeErrorCode,
            ) { preferredMode, definedMode, errorCode ->
                if (
                    errorCode == 21 ||
                    errorCode == 22
                ) {
                    // These error codes switch the saved SR mode to Open AI.
                    appSettingsRepository.saveSrMode(SrMode.USE_OPEN_AI_ENGINE)
                }

                // A fixed mode ignores the preference and the error. Only USE_BOTH_ENGINES
                // consults them.
                when (definedMode) {
                    SrMode.USE_OPEN_AI_ENGINE -> SrEngine.OPEN_AI
                    SrMode.USE_ANDROID_ENGINE -> SrEngine.ANDROID
                    SrMode.USE_BOTH_ENGINES -> {
                        if (
                            errorCode == SpeechRecognizer.ERROR_AUDIO ||
                            errorCode == SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS ||
                            errorCode == SpeechRecognizer.ERROR_NO_MATCH ||
                            preferredMode == SrMode.USE_OPEN_AI_ENGINE
                        ) {
                            SrEngine.OPEN_AI
                        } else {
                            SrEngine.ANDROID
                        }
                    }
                }
            }.collect {
                usedSrEngine.value = it
            }
        }
    }

    /**
     * One listener is shared by both engines, and start attaches it to whichever recognizer it
     * uses.
     */
    private val speechTranscriptListener = object : RecognitionListener {
        override fun onPartialResult(partialResult: String) {
            // With a limit of 20, a 21-character partial stops the recognizer and clears the
            // limit, so later partials do not stop it again. The long partial is still published.
            characterLimit?.let {
                if (partialResult.length > it) {
                    speechRecognizerProvider.getRecognizer(usedSrEngine.value).stop()
                    characterLimit = null
                }
            }

            _partialResult.value = partialResult
        }

        override fun onResults(results: List<String>) {
            analytics.update(AnalyticsKey(Pending::class)) {
                it.copy(
                    timeAfterCompleting = System.currentTimeMillis() - it.startTime
                )
            }

            // All candidates are joined with single spaces into one result string.
            emitEvent(SpeechRecognizerState.Result(results.joinToString(" ")))
        }

        override fun onEndOfSpeech() {
            emitEvent(SpeechRecognizerState.Processing)
        }

        override fun onError(error: Int) {
            // An elapsed time that was already measured is kept.
            analytics.update(AnalyticsKey(Pending::class)) {
                // A nonzero elapsed is kept. timeAfterCompleting is always refreshed from
                // startTime.
                it.copy(
                    elapsed = if (it.elapsed == 0L)
                        System.currentTimeMillis() - it.startTime
                    else
                        it.elapsed,
                    timeAfterCompleting = System.currentTimeMillis() - it.startTime
                )
            }

            // This feeds the init combine, so it can change the engine used by the next start.
            speechTranscribeErrorCode.value = error
            emitEvent(SpeechRecognizerState.Error(error))
        }
    }

    override fun handleTouchEvent(srTouchEvent: SrTouchEvent) {
        coroutineScope.launch {
            when (srTouchEvent) {
                // Down and Up differ only in how they set endTime. Both emit Stopped at once and
                // stop the recognizer one second later.
                SrTouchEvent.Down -> {
                    vibrator.vibrate(VibrationType.CLICK)
                    emitEvent(SpeechRecognizerState.Stopped)
                    // Clear end time.
                    analytics.update(AnalyticsKey(Pending::class)) {
                        it.copy(endTime = null)
                    }

                    // Wait before stopping the recognizer.
                    delay(1000L)
                }

                SrTouchEvent.Up -> {
                    vibrator.vibrate(VibrationType.CLICK)
                    emitEvent(SpeechRecognizerState.Stopped)
                    // Set end when SR stops.
                    analytics.update(key = AnalyticsKey(Pending::class)) {
                        it.copy(endTime = System.currentTimeMillis())
                    }

                    // Wait before stopping the recognizer.
                    delay(1000L)
                }
            }

            // This is looked up after the delay, so it uses whichever engine is current then.
            speechRecognizerProvider.getRecognizer(usedSrEngine.value).stop()
            characterLimit = null
        }
    }

    /**
     * attempt is incremented before withEngine, so srAttempt counts this call.
     */
    override fun start(params: StartParams) {
        _partialResult.value = null
        emitEvent(SpeechRecognizerState.Recording)
        attempt++
        val srEngine = usedSrEngine.value
        val speechRecognizer = speechRecognizerProvider.getRecognizer(srEngine)
        speechRecognizer.setListener(speechTranscriptListener)
        characterLimit = params.characterLimit

        analytics.update(AnalyticsKey(Pending::class)) {
            it.withEngine()
        }

        // startListening runs in the scope, so the vibration below may happen before listening
        // begins.
        coroutineScope.launch {
            speechRecognizer.startListening(buildIntent(params.language, params.expectedExpression))
        }
        vibrator.vibrate(VibrationType.CLICK)
    }

    /**
     * The given language is passed both as the language and the preference, with only-preference
     * results requested. Partial results are enabled so onPartialResult receives text. The
     * expected expression is added only when non-null.
     */
    private fun buildIntent(language: String, expectedExpression: String?): Intent {
        val intent = Intent(ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(EXTRA_CALLING_PACKAGE, applicationContext.packageName)
        intent.putExtra(EXTRA_LANGUAGE_MODEL, LANGUAGE_MODEL_FREE_FORM)
        intent.putExtra(EXTRA_LANGUAGE, language)
        intent.putExtra(EXTRA_LANGUAGE_PREFERENCE, language)
        intent.putExtra(EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, true)
        intent.putExtra(EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 4000)
        intent.putExtra(EXTRA_PARTIAL_RESULTS, true)
        expectedExpression?.let { intent.putExtra("EXPECTED_EXPRESSION", it) }
        return intent
    }

    /**
     * Cancels whichever engine usedSrEngine names now.
     */
    override fun cancel() {
        speechRecognizerProvider.getRecognizer(usedSrEngine.value).cancel()
    }

    /**
     * After the scope is cancelled, the coroutines launched by start and handleTouchEvent no
     * longer run.
     */
    override fun destroy() {
        speechRecognizerProvider.destroy()
        coroutineScope.cancel()
    }

    /**
     * The engine changes only once the init collector processes this value.
     */
    override fun setSrMode(srMode: SrMode) {
        expressionDefinedSrMode.value = srMode
    }

    private fun AnalyticsEvent.Pending.withEngine() = copy(srEngine = usedSrEngine.value.name, srAttempt = attempt)

    /**
     * The Boolean from tryEmit is ignored, so a dropped state goes unnoticed.
     */
    private fun emitEvent(speechEvent: SpeechRecognizerState) {
        _state.tryEmit(speechEvent)
    }

}
