package choice_dialog

import androidx.lifecycle.viewModelScope
import com.belriria.student.feature.choice_dialog.ChoiceViewModelImpl
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Suspends until the pause request's flow completes.
 */
internal suspend fun pauseTimerCoroutine(choiceViewModelImpl: ChoiceViewModelImpl) {
    choiceViewModelImpl.handleErrors(
        choiceViewModelImpl.learningTimer.pauseTimer()
    ) {
        // On failure, the retry starts pausing the timer again in the view model's scope.
        retry("pauseTimer") {
            // A fresh coroutine runs the retry outside the failing request's collection.
            choiceViewModelImpl.viewModelScope.launch {
                pauseTimerCoroutine(choiceViewModelImpl)
            }
        }
    }.collect()
}
