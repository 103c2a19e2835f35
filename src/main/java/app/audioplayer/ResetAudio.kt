package app.audioplayer

/** Stops the recording and takes it back to its start, as before an exercise is checked. */
fun AudioPlayerViewModel.resetAudio() {
    stopPlayback()
    seekTo(0)
}
