/*
 * Binds the audio player and slow-playback interfaces to their implementations, and adds the
 * player's view model to the graph's view-model map.
 */
package com.belriria.student.di

import androidx.lifecycle.ViewModel
import app.audioplayer.AudioPlayer
import app.audioplayer.AudioPlayerViewModelImpl
import app.audioplayer.ExoAudioPlayer
import crashlytics.CrashlyticsLogger
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import user.UserRepository
import vibration.Vibrator
import viewmodel.ViewModelKey

/**
 * The exercises' audio player (ExoPlayer) and its view model, which ViewModelFactory creates, and
 * the slow-audio playback that follows the user's setting.
 */
@Module
abstract class AudioPlayerModule {
    /**
     * The binding is unscoped, so whether callers share one player depends on how ExoAudioPlayer
     * itself is annotated.
     */
    @Binds
    abstract fun audioPlayer(player: ExoAudioPlayer): AudioPlayer

    @Binds
    abstract fun slowAudioPlaybackStrategy(strategy: app.audioplayer.SlowAudioPlaybackStrategyImpl): app.audioplayer.SlowAudioPlaybackStrategy

    companion object {
        @Provides
        @IntoMap
        @ViewModelKey(AudioPlayerViewModelImpl::class)
        fun audioPlayerViewModel(
            crashlytics: CrashlyticsLogger,
            userRepository: UserRepository,
            audioPlayer: AudioPlayer,
            vibrator: Vibrator,
        ): ViewModel = AudioPlayerViewModelImpl(crashlytics, userRepository, audioPlayer, vibrator)
    }
}
