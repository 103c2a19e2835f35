/*
 * Drives one flash card: the parent passes an expression through showExpression, the first one is
 * handed once to the expression model, and flashCardModel emits once that expression and the
 * favourite flag both exist. Audio and expression calls go to the injected models. When the parent
 * reports the current card through updateCurrentExpressionId, a coroutine started in init loads
 * this card's audio on a match or sends Stop otherwise. A second coroutine decides whether to send
 * the like tooltip.
 */
package flashcard

import action.ActionChannel
import action.ActionChannelFactory
import androidx.lifecycle.viewModelScope
import app.audioplayer.AudioPlayer
import app.audioplayer.AudioPlayerViewModel
import app.audioplayer.SlowAudioPlaybackStrategy
import settings.AppSettingsRepository
import base.BaseViewModel
import com.belriria.student.model.learning.expression.Expression
import expression.viewmodel.ExpressionViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import crashlytics.CrashlyticsLogger
import translation.Translation
import user.UserRepository
import usersettings.UserSettingKey
import usersettings.UserSettingsRepository

class FlashCardViewModelImpl(
        crashlytics: CrashlyticsLogger,
        userRepository: UserRepository,
        private val audioPlayerViewModel: AudioPlayerViewModel,
        private val expressionViewModel: ExpressionViewModel,
        private val appSettingsRepository: AppSettingsRepository,
        private val slowAudioPlaybackStrategy: SlowAudioPlaybackStrategy,
        private val userSettingsRepository: UserSettingsRepository,
        private val audioPlayer: AudioPlayer
) : BaseViewModel(crashlytics, userRepository), FlashCardViewModel, AudioPlayerViewModel by audioPlayerViewModel, ExpressionViewModel by expressionViewModel {
    /**
     * Null until showExpression runs, and flashCardModel waits for a non-null value here.
     */
    private val _showFavouriteButton = MutableStateFlow<Boolean?>(null)
    private val _expression = MutableStateFlow<Expression?>(null)
    /**
     * Only the first non-null expression passes, so later showExpression calls change the
     * favourite flag but not the expression given to expressionViewModel.
     */
    private val firstExpression = _expression.filterNotNull().take(1)
    override val actions: ActionChannel<FlashCardAction> = ActionChannelFactory.create(this)
    private val _translation = MutableStateFlow<Translation?>(null)
    override val translation = _translation.asStateFlow()
    /**
     * Id of the card the parent marks as current. As a StateFlow, it emits nothing when set to the
     * same id again, so the audio is not reloaded.
     */
    private val currentExpressionIdInParent = MutableStateFlow<Long?>(null)
    /**
     * Built from the delegate's expression, not from _expression, so it shows whatever
     * expressionViewModel holds. The saved, shown and tooltip flags are always true.
     */
    override val flashCardModel: StateFlow<FlashCardModel?> =
            combine(
                    expressionViewModel.getExpression().filterNotNull(),
                    _showFavouriteButton.filterNotNull(),
            ) { expression, favouriteButtonVisible ->
                FlashCardModel(
                        expression,
                        favouriteButtonVisible,
                        savedWord = true,
                        isShown = true,
                        showLikeTooltip = true,
                        showTranslation = { startPlayback() }
                )
            }.stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, initialValue = null)
    /**
     * Always false, so the seek bar stays hidden for this player.
     */
    override val showSeekbarForPlayer: StateFlow<Boolean> = MutableStateFlow(false).asStateFlow()

    init {
        audioPlayerViewModel.attachAudioPlayer(audioPlayer)
        slowAudioPlaybackStrategy.attach(viewModelScope, audioPlayerViewModel)
        viewModelScope.launch {
            // Plays the card's audio once it becomes the current one in the parent, otherwise stops it
            currentExpressionIdInParent.filterNotNull().collect { id ->
                val expression = getExpression().filterNotNull().first()
                if (expression.id == id) {
                    // Read once per selection, so a changed setting applies from the next
                    // selection.
                    val slowAudioEnabled = appSettingsRepository.getSlowAudioEnabled().first()
                    expression.audio?.let { loadAudio(it, slowAudioEnabled) }
                } else {
                    actions.send(FlashCardAction.Stop)
                }
            }
        }

        viewModelScope.launch {
            firstExpression.collect {
                expressionViewModel.setExpression(it)
            }
        }
    }

    /**
     * The id is stored before the coroutine starts, so the audio collector reacts even when no
     * tooltip is wanted.
     */
    override fun updateCurrentExpressionId(expressionId: Long, shouldShowTooltip: Boolean) {
        currentExpressionIdInParent.value = expressionId
        viewModelScope.launch {
            if (!shouldShowTooltip) return@launch
            val currentExpression = getExpression().filterNotNull().first()
            // The like tooltip is shown only once, and only to users registered with app version 5 or later
            if (expressionId == currentExpression.id) {
                // A missing registration setting counts as false and suppresses the tooltip. A
                // missing shown flag counts as not yet shown.
                val isRegisteredAtLeastWith5 = userSettingsRepository.getSetting(UserSettingKey.REGISTERED_WITH_AT_LEAST_APP_VERSION_5, false).first()
                if (isRegisteredAtLeastWith5) {
                    val likeTooltipShown = userSettingsRepository.getSetting(UserSettingKey.FLASHCARD_LIKE_TOOLTIP_SHOWN, false).first()
                    if (!likeTooltipShown) {
                        actions.send(FlashCardAction.ShowLikeTooltip)
                    }
                }
            }
        }
    }

    override fun startPlayback() {
        viewModelScope.launch {
            startPlaybackRoutine(this@FlashCardViewModelImpl)
        }
    }

    override fun showExpression(expression: Expression, isLinkedSense: Boolean) {
        _expression.value = expression
        _showFavouriteButton.value = isLinkedSense
    }

    override fun onFlashCardTapped() {
        // Stop goes through the action channel instead of stopping the player here.
        actions.send(FlashCardAction.Stop)
    }

    override fun onPlaybackButtonClicked() {
        viewModelScope.launch {
            // Stops the running playback before starting the slow playback.
            // Stopped here, not by a sent Stop, which the screen would take after the new playback started.
            stopPlayback()
            // Waits for an expression. If the card has no audio, the click only stops the running
            // playback.
            getExpression().filterNotNull().first().audio?.let(slowAudioPlaybackStrategy::play)
        }
    }

}
