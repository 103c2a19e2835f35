package sollaro

import com.belriria.student.R
import com.belriria.student.model.learning.exercise.Audio
import com.belriria.student.model.learning.exercise.Image

/** Which of its pair's two parts a card is. */
enum class MemoryPart {
    FIRST_PART,
    SECOND_PART,
}

/** One card of a memory game: its pair's [id], its part, and its word, picture and recording. */
data class MemoryItem(val id: Long, val part: MemoryPart, val text: String?, val image: Image?, val audio: Audio?)

/** What a card shows: its word and picture. */
data class WordContent(val text: String?, val image: Image?)

/**
 * How a card shows: face up in its part's look, chosen, matched right or wrong, or found (an empty
 * place). [maskResForImage] and [maskResForText] cover a picture card or a word card (null: the
 * plain mask), [textColorRes] colours the word.
 */
enum class CardState(val maskResForImage: Int?, val maskResForText: Int?, val textColorRes: Int) {
    IDLE_FIRST_PART(null, null, R.color.memory_card_text),
    IDLE_SECOND_PART(null, null, R.color.memory_card_text),
    SELECTED(R.drawable.bg_memory_mask_selected, R.drawable.bg_memory_mask_selected, R.color.memory_card_text),
    CORRECT(R.drawable.bg_memory_mask_correct, R.drawable.bg_memory_mask_correct, R.color.memory_card_text),
    INCORRECT(R.drawable.bg_memory_mask_incorrect, R.drawable.bg_memory_mask_incorrect, R.color.memory_card_text),
    PLACEHOLDER(R.drawable.bg_memory_mask_found, R.drawable.bg_memory_mask_found, R.color.memory_card_text_found),
}

/** A card in the game as it shows. */
data class MemoryCard(val item: MemoryItem, val state: CardState) {
    val id: Long get() = item.id

    val content: WordContent get() = WordContent(item.text, item.image)
}

enum class AnimationType {
    CORRECT_ANIMATION,
    INCORRECT_ANIMATION,
}

enum class AnimationStatus {
    /** Waiting for the card's view to run it. */
    PENDING,
    STARTED,
}

/** The animation a pair's card runs once tapped: right or wrong; when it ends the card is found or turns back. */
data class CardAnimation(val position: Int, val type: AnimationType, val status: AnimationStatus = AnimationStatus.PENDING)

/** A pair as the solutions list shows it: its picture, its first part's word and its second's (or the solution's). */
data class MemorySolutionItem(val id: Long, val imageUrl: String?, val firstText: String, val secondText: String?)

/** The cards matched: each pair's id to the id it was matched with. */
data class SollaRoAnswer(val userId: Long, val exerciseId: Long, val sessionId: String, val pairs: Map<Long, Long>)

/** No card chosen: (first card's position, second card's position). */
val emptySelection: Pair<Int?, Int?> = null to null
