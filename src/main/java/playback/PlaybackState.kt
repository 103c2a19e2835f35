package playback

/**
 * Where the audio player is with its track: nothing loaded or finished, loading, playing or paused.
 */
enum class PlaybackState {
    IDLE,
    LOADING,
    PLAYING,
    PAUSED,
}
