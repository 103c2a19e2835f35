/*
 * Holds one expression in a state flow and toggles its favourite flag optimistically. The flag
 * flips locally first, the repository call's emissions then replace the expression, and a failure
 * restores the previous value. A busy flag drops clicks while a request runs. Completion always
 * vibrates, with the success pattern once replace-translation mode is enabled.
 */
package expression.viewmodel

import crashlytics.CrashlyticsLogger

import expression.ExpressionRepository

import base.BaseViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import androidx.lifecycle.viewModelScope

import com.belriria.student.model.learning.expression.Expression

import vibration.VibrationType
import vibration.Vibrator

import user.UserRepository

internal class ExpressionViewModelImpl(
    crashlytics: CrashlyticsLogger, userRepository: UserRepository,
    private val expressionRepository: ExpressionRepository,
    private val vibrator: Vibrator,
) : BaseViewModel(crashlytics, userRepository), ExpressionViewModel {

    /**
     * Once enableReplaceTranslation sets it, it stays true. It is passed to toggleFavourite and
     * picks the vibration type.
     */
    private var replaceTranslationWithExpression: Boolean = false
    private val _expression = MutableStateFlow<Expression?>(null)
    private val expression = _expression.asStateFlow()
    override fun getExpression(): StateFlow<Expression?> = expression
    /**
     * Null expressions are skipped, so this flow starts at false and keeps its last value until an
     * expression is set.
     */
    private val isFavourite = expression.mapNotNull { it?.isFavourite }
        .stateIn(viewModelScope, sharingStarted(), false)

    private val isRequestInProgress = MutableStateFlow(false)

    override fun setExpression(expression: Expression) {
        _expression.value = expression
    }

    override fun onFavouriteButtonClicked() {
        // Ignores taps while a toggle request is running.
        if (isRequestInProgress.value) return

        viewModelScope.launch {
            isRequestInProgress.value = true
            // Suspends until setExpression has supplied an expression, so a click made before that
            // waits instead of failing.
            val currentExpression = getExpression().filterNotNull().first()
            _expression.value = currentExpression.copy(isFavourite = !currentExpression.isFavourite)

            expressionRepository.toggleFavourite(
                currentExpression.id, replaceTranslationWithExpression
            )
                .handleErrors {
                    // Restore the previous expression if the request fails
                    onError {
                        // currentExpression was captured before the optimistic flip, so this
                        // undoes it.
                        _expression.value = currentExpression
                        false
                    }
                }
                .onCompletion {
                    // Runs after both success and failure, reopening the click guard.
                    isRequestInProgress.value = false
                    vibrator.vibrate(
                        if (replaceTranslationWithExpression) VibrationType.SUCCESS
                        else VibrationType.CLICK
                    )
                }
                .collect {
                    _expression.value = it
                }
        }
    }

    override fun observeFavourite(): StateFlow<Boolean> {
        return isFavourite
    }

    override fun enableReplaceTranslation() {
        replaceTranslationWithExpression = true
    }
}
