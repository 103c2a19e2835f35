package feedback

import kotlinx.coroutines.flow.StateFlow
import renvario.SimpleRenvaRio

/** What the validation sheet's buttons reach, and the notification it shows over the lesson. */
interface ExerciseFeedbackPresenter {
    val notificationState: StateFlow<SimpleRenvaRio?>

    /** Tries the exercise shown again. */
    fun onRetryClick()

    /** Goes on to the lesson's next item. */
    fun onContinueClick()
}
