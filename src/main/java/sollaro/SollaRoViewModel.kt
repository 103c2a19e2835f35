package sollaro

import base.ScreenViewModel
import com.belriria.student.feature.dashboard.learning.exercise.memory.SollaRo
import evaluation.SollaRoEvaluation
import exercise.BaseExerciseViewModel
import kotlinx.coroutines.flow.StateFlow

/**
 * The memory game's screen model: the cards as they show, the animations they run, and once all
 * pairs are found and evaluated the solutions.
 */
interface SollaRoViewModel : BaseExerciseViewModel<SollaRo, SollaRoEvaluation>, ScreenViewModel {
    val memoryCards: StateFlow<List<MemoryCard>>

    val cardAnimationsByPosition: StateFlow<Map<Int, CardAnimation>>

    val solutionItems: StateFlow<List<MemorySolutionItem>>

    /** A tap on the card at [position]. */
    fun selectCard(position: Int)

    suspend fun vibrateOnResult(success: Boolean)

    fun stopAudio()

    /** The card's view has started [cardAnimation]. */
    fun startCardAnimation(cardAnimation: CardAnimation)

    /** The card's view has ended [cardAnimation]. */
    fun removeCardAnimation(cardAnimation: CardAnimation)
}
