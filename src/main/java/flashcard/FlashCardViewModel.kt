/*
 * Contract for one flash card's screen model: it joins audio playback, expression state, screen
 * handling and action dispatch, and adds calls for the parent to select a card, show an expression
 * and react to taps.
 */
package flashcard

import action.ActionHandler
import app.audioplayer.AudioPlayerViewModel
import base.ScreenViewModel
import com.belriria.student.model.learning.expression.Expression
import expression.viewmodel.ExpressionViewModel
import kotlinx.coroutines.flow.StateFlow
import translation.Translation

interface FlashCardViewModel : AudioPlayerViewModel, ExpressionViewModel, ScreenViewModel, ActionHandler<FlashCardAction> {
    fun updateCurrentExpressionId(expressionId: Long, shouldShowTooltip: Boolean)
    val translation: StateFlow<Translation?>
    fun startPlayback()
    fun showExpression(expression: Expression, isLinkedSense: Boolean)
    val flashCardModel: StateFlow<FlashCardModel?>
    fun onFlashCardTapped()
}
