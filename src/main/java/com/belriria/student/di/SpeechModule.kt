/*
 * Provides the speech-recognizer adapter and the answer-input view model as unscoped bindings, so
 * every injection creates new instances. The input view model receives the adapter that Dagger
 * builds for it through speechRecognizerAdapter.
 */
package com.belriria.student.di

import android.content.Context
import app.speech.AndroidSpeechRecognizer
import app.speech.CachingRecognizerProvider
import app.speech.OpenAiSpeechRecognizer
import app.userinput.InputViewModel
import app.userinput.UserInputViewModelImpl
import crashlytics.CrashlyticsLogger
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import settings.AppSettingsRepository
import specialcharacters.SpecialCharactersProvider
import speechrecognizer.SpeechRecognizerAdapter
import speechrecognizer.SpeechRecognizerAdapterImpl
import textinput.TextInputState
import tracking.Analytics
import user.UserRepository
import vibration.Vibrator

/**
 * Speech recognition and the answer input bar. Each screen gets its own adapter with its own
 * recognizers (one per engine), which the screen destroys when it goes.
 */
@Module
class SpeechModule {
    /**
     * The adapter's scope uses SupervisorJob, so one failing child coroutine doesn't cancel the
     * others. It uses Dispatchers.Main, so its work starts on the main thread. The scope is
     * created here, and nothing in this module cancels it.
     */
    @Provides
    fun speechRecognizerAdapter(
        context: Context,
        appSettingsRepository: AppSettingsRepository,
        analytics: Analytics,
        vibrator: Vibrator,
    ): SpeechRecognizerAdapter = SpeechRecognizerAdapterImpl(
        context,
        CachingRecognizerProvider(AndroidSpeechRecognizer.Factory(context), OpenAiSpeechRecognizer.Factory()),
        appSettingsRepository,
        CoroutineScope(SupervisorJob() + Dispatchers.Main),
        analytics,
        vibrator,
    )

    /**
     * A new SpecialCharactersProvider and TextInputState are created for each view model, so typed
     * text is never shared between two input bars.
     */
    @Provides
    fun inputViewModel(
        crashlytics: CrashlyticsLogger,
        userRepository: UserRepository,
        speechRecognizerAdapter: SpeechRecognizerAdapter,
    ): InputViewModel = UserInputViewModelImpl(
        crashlytics,
        userRepository,
        SpecialCharactersProvider(),
        speechRecognizerAdapter,
        TextInputState(),
    )
}
