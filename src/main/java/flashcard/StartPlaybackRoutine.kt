package flashcard

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/** Plays the card's expression from the start, once the card has its expression. */
suspend fun startPlaybackRoutine(viewModel: FlashCardViewModel) {
    val audio = viewModel.getExpression().filterNotNull().first().audio ?: return
    viewModel.setSlowMode(false)
    viewModel.loadAudio(audio, true)
}
