package audioplayer

import app.audioplayer.AudioPlayerViewModel
import app.binding.AudioPlayerViewBinding

/** Binds the player view to [viewModel] and tells it the player is there to play. */
fun AudioPlayerViewBinding.bind(viewModel: AudioPlayerViewModel) {
    setViewModel(viewModel)
    viewModel.onAudioPlayerReady()
}
