package com.belriria.student.feature.choice_dialog

/**
 * What the choice view model asks its dialog to do.
 */
sealed class ChoiceViewModelAction {
    /** Returns [choice] to the screen that asked, and closes. */
    data class ChoiceSelected(val choice: Choice) : ChoiceViewModelAction()

    /** The dialog was cancelled: returns [choice] to the screen that asked. */
    data class ChoiceCancelled(val choice: Choice) : ChoiceViewModelAction()

    /** Closes with no answer. */
    data object Dismiss : ChoiceViewModelAction()

    /** Asks the dialog for its activity to log out from. */
    data object Logout : ChoiceViewModelAction()

    /** The user is logged out (or the account deleted): the onboarding opens. */
    data object LogoutSucceeded : ChoiceViewModelAction()

    /** Clears the app's cached files. */
    data object ClearCache : ChoiceViewModelAction()

    data class OpenPlayStore(val packageName: String) : ChoiceViewModelAction()

    data class OpenSrServiceSettings(val packageName: String) : ChoiceViewModelAction()

    data object RequestPushNotifications : ChoiceViewModelAction()

    data class OpenUrl(val url: String) : ChoiceViewModelAction()
}
