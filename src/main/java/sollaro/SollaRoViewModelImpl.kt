/*
 * Runs a memory pairing exercise: card taps become selections, each pair of selected cards is
 * scored by matching item ids, and the cards are animated, then marked found. Taps enter through
 * selectedCardPosition and are folded into a pair by selection; the init collector turns a full
 * pair into two CardAnimation entries and resets the selection. memoryCards derives each card's
 * display state from the exercise, the current selection, the animation map and the found
 * positions. The UI must call removeCardAnimation when an animation ends, because only that call
 * marks a correct pair as found. Once every card is found, evaluation is requested once and its
 * result drives solutionItems and a vibration.
 */
package sollaro

import androidx.lifecycle.viewModelScope
import app.audioplayer.AudioPlayerViewModel
import com.belriria.student.feature.dashboard.learning.exercise.memory.SollaRo
import crashlytics.CrashlyticsLogger
import evaluation.SollaRoEvaluation
import repository.ExerciseRepository
import exercise.BaseExerciseViewModelImpl
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import result.ExerciseResult
import settings.AppSettingsRepository
import user.UserRepository
import vibration.VibrationType
import vibration.Vibrator
import kotlin.coroutines.CoroutineContext

class SollaRoViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    exerciseRepository: ExerciseRepository,
    coroutineContext: CoroutineContext,
    private val audioPlayerViewModel: AudioPlayerViewModel,
    private val appSettingsRepository: AppSettingsRepository,
    private val vibrator: Vibrator
) : BaseExerciseViewModelImpl<SollaRo, SollaRoEvaluation>(
    crashlytics, userRepository, exerciseRepository, coroutineContext
), SollaRoViewModel {

    /**
     * The unbounded extra buffer means tryEmit from selectCard and from the reset below never
     * fails for lack of room while selection is collecting.
     */
    private val selectedCardPosition = MutableSharedFlow<Int?>(extraBufferCapacity = Int.MAX_VALUE)

    /**
     * Keyed by card position; a position stays in this map from a pair's scoring until
     * removeCardAnimation, and taps on it are ignored meanwhile.
     */
    private val _cardAnimationsByPosition = MutableStateFlow<Map<Int, CardAnimation>>(mutableMapOf())
    override val cardAnimationsByPosition: StateFlow<Map<Int, CardAnimation>> = _cardAnimationsByPosition.asStateFlow()

    /**
     * Positions are added only for correct pairs, and found positions are filtered out of later
     * taps, so the same position is not added twice.
     */
    private val foundCardPositions = MutableStateFlow<List<Int>>(mutableListOf())

    /**
     * Nothing else in this class holds the underlying MutableStateFlow, so this stays false.
     */
    override val showCheckButton: StateFlow<Boolean> = MutableStateFlow(false).asStateFlow()

    // Holds (firstPosition, secondPosition); (null, position) while only one card is selected.
    private val selection = selectedCardPosition
        .filterNot { foundCardPositions.value.contains(it) }
        .filterNot { cardAnimationsByPosition.value.containsKey(it) }
        .runningFold(emptySelection) { selection, currentPosition ->
            if (selection.first == null && selection.second == null)
                // Vibrates only when the accumulator holds no positions, that is, on the first
                // card of a new pair.
                vibrator.vibrate(VibrationType.CLICK)

            // Example: empty, tap 3 gives (null, 3); tap 5 gives (3, 5), a full pair; tapping 3
            // again while (null, 3) gives the empty selection, which deselects it.
            if (currentPosition != null && selection.second != currentPosition) {
                // When first is already set, the previous value was a full pair, so the new tap
                // starts a fresh half pair.
                if (selection.first == null) selection.second to currentPosition
                else (null to currentPosition)
            } else emptySelection
        }.shareIn(viewModelScope, sharingStarted(), replay = 1)

    /**
     * A card's index is the position used by selectCard and by the animation map.
     */
    override val memoryCards: StateFlow<List<MemoryCard>> = combine(
        exercise.filterNotNull(), selection, cardAnimationsByPosition, foundCardPositions
    ) { exercise, selection, cardAnimations, foundCardPositions ->
        exercise.memoryItems.mapIndexed { index, it ->
            val cardAnimation = cardAnimations[index]
            MemoryCard(
                item = it,
                state = when {
                    // Animation states win over everything else, so both cards of a scored pair
                    // show the result even while one is still recorded as selected.
                    cardAnimation?.type == AnimationType.INCORRECT_ANIMATION -> CardState.INCORRECT
                    cardAnimation?.type == AnimationType.CORRECT_ANIMATION -> CardState.CORRECT
                    foundCardPositions.contains(index) -> CardState.PLACEHOLDER
                    // Only the second slot is shown as selected, which covers the single chosen
                    // card of a half pair.
                    selection.second != null && index == selection.second -> CardState.SELECTED
                    it.part == MemoryPart.FIRST_PART -> CardState.IDLE_FIRST_PART
                    else -> CardState.IDLE_SECOND_PART
                }
            )
        }
    }.stateIn(viewModelScope, sharingStarted(), emptyList())

    override val solutionItems = combine(
        evaluation.filterIsInstance<ExerciseResult.Success<SollaRoEvaluation>>(),
        memoryCards.filterNot { it.isEmpty() }
    ) { result, cards ->
        result.data.solutions.map { solution ->
            val firstPart = cards.first {
                // Requires each solution id to have both a first-part and a second-part card among
                // the current cards.
                it.item.id == solution.id && it.item.part == MemoryPart.FIRST_PART
            }.item
            val secondPart = cards.first {
                it.item.id == solution.id && it.item.part == MemoryPart.SECOND_PART
            }.item
            MemorySolutionItem(
                solution.id,
                secondPart.image?.url,
                firstPart.text!!,
                solution.text ?: secondPart.text
            )
        }
    }.stateIn(viewModelScope, sharingStarted(), emptyList())

    /**
     * Eager sharing keeps this value computed even with no UI collector, so the auto-evaluation in
     * init can rely on it.
     */
    override val exerciseIdIfFilled = combine(
        exercise.filterNotNull(), foundCardPositions
    ) { exercise, foundCardPositions ->
        exercise.takeIf { it.memoryItems.size == foundCardPositions.size }?.id
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    init {
        // Turns each full pair into animations for both positions; half pairs and the empty
        // selection produce an empty list and are dropped.
        viewModelScope.launch {
            selection
                .map { (firstPosition, secondPosition) ->
                    if (firstPosition == null || secondPosition == null) return@map emptyList()
                    val cards = memoryCards.value
                    val firstCard = cards[firstPosition]
                    val secondCard = cards[secondPosition]
                    playFirstAvailableAudio(firstCard, secondCard)
                    // A pair is correct when both cards carry the same item id.
                    val type = if (firstCard.item.id == secondCard.item.id)
                        AnimationType.CORRECT_ANIMATION else AnimationType.INCORRECT_ANIMATION
                    listOf(
                        firstPosition to CardAnimation(position = firstPosition, type = type),
                        secondPosition to CardAnimation(position = secondPosition, type = type)
                    )
                }
                .filter(List<Pair<Int, CardAnimation>>::isNotEmpty)
                .collect { animations ->
                    _cardAnimationsByPosition.update { it + animations }
                    // Null passes both position filters and resets the fold to the empty
                    // selection, so the next tap starts a new pair.
                    selectedCardPosition.tryEmit(null)
                }
        }

        viewModelScope.launch {
            // take(1) makes evaluation start only the first time every card has been found.
            exerciseIdIfFilled.filterNotNull().take(1).collect {
                onEvaluationRequested()
            }
        }
    }

    override fun selectCard(position: Int) {
        selectedCardPosition.tryEmit(position)
    }

    override suspend fun vibrateOnResult(success: Boolean) {
        // The 300 ms pause delays the vibration after the result arrives.
        delay(300)
        vibrator.vibrate(if (success) VibrationType.SUCCESS else VibrationType.ERROR)
    }

    override fun stopAudio() = audioPlayerViewModel.stopPlayback()

    override fun onEvaluationRequested() {
        viewModelScope.launch {
            // take(1) builds a single answer from the first complete set of user id, exercise and
            // cards; onStart emits Loading before the repository call.
            handleErrors(
                combine(
                    userIdFlow().filterNotNull(), exercise.filterNotNull(), memoryCards
                ) { userId, exercise, cards ->
                    SollaRoAnswer(
                        userId,
                        exercise.id,
                        exercise.sessionId,
                        cards.map { it.id }.associateWith { it }
                    )
                }.take(1)
                    .flatMapLatest { exerciseRepository.evaluateSollaRo(it) }
                    .map<SollaRoEvaluation, ExerciseResult<SollaRoEvaluation>> { ExerciseResult.Success(it) }
                    .onStart { emit(ExerciseResult.Loading(0)) }
            ).collect {
                mutableEvaluation.value = it
                // Vibrates only for results that carry evaluation data, with success or error
                // chosen by isCorrect.
                it.data?.let { evaluationResult ->
                    vibrator.vibrate(if (evaluationResult.isCorrect) VibrationType.SUCCESS else VibrationType.ERROR)
                }
            }
        }
    }

    override fun removeCardAnimation(cardAnimation: CardAnimation) {
        _cardAnimationsByPosition.update {
            it.toMutableMap().apply {
                remove(cardAnimation.position)
            }.let {
                // Animations are removed by position; the resulting map has the same entries
                // whichever branch is taken.
                when (it.size) {
                    0 -> emptyMap()
                    1 -> it.toMap()
                    else -> it
                }
            }
        }

        // A correct pair's card becomes found only here, when its animation is removed, after
        // which memoryCards shows it as a placeholder.
        if (cardAnimation.type == AnimationType.CORRECT_ANIMATION)
            foundCardPositions.update { it + cardAnimation.position }
    }

    override fun startCardAnimation(cardAnimation: CardAnimation) {
        // Matches by full value equality, so the caller must pass the animation exactly as stored
        // in the map.
        _cardAnimationsByPosition.update {
            it.mapValues { (_, animation) ->
                if (animation == cardAnimation) animation.copy(status = AnimationStatus.STARTED) else animation
            }
        }
    }

    /**
     * Plays the first card's audio if it has any, otherwise the second card's; if neither has
     * audio, nothing plays.
     */
    private fun playFirstAvailableAudio(firstCard: MemoryCard, secondCard: MemoryCard) {
        listOf(firstCard, secondCard)
            .firstOrNull { it.item.audio != null }?.item?.audio?.let {
                audioPlayerViewModel.loadAudio(it, autoPlay = true)
            }
    }
}
