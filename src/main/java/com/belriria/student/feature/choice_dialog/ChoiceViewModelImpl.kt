/*
 * Runs a confirmation dialog whose behaviour depends on the ChoiceType set through showChoiceType.
 * The two button handlers and onCancel read the current mode and turn it into
 * ChoiceViewModelAction events on the actions channel, which the dialog acts on. Slow work, such
 * as saving consents or deleting the user, runs in viewModelScope and publishes a LoadingState
 * while it runs; any state other than NOT_LOADING makes both button handlers ignore clicks.
 * actionOnResume carries one deferred selection from a button click to the next onResume call.
 */
package com.belriria.student.feature.choice_dialog

import android.util.Patterns
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import action.ActionChannelFactory
import auth.Authenticator
import base.BaseViewModel
import base.CommonAction
import learningtimer.LearningTimerProvider
import crashlytics.CrashlyticsLogger
import usersettings.UserSettingsRepository
import user.UserRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import choice_dialog.ChoiceContract
import choice_dialog.ChoiceDispatchLambda
import choice_dialog.pauseTimerCoroutine
import usersettings.UserSettingKey

/**
 * srServicePackageName is the one package that both the Play Store action and the settings action
 * receive, whichever of the speech-recognizer modes is shown.
 */
class ChoiceViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    private val userSettingsRepository: UserSettingsRepository,
    internal val learningTimer: LearningTimerProvider,
    private val srServicePackageName: String,
    private val authenticator: Authenticator
) : BaseViewModel(crashlytics, userRepository), ChoiceContract {

    /**
     * Stays null until showChoiceType is called; a null mode falls into the else branch of every
     * when below, so the buttons do nothing.
     */
    private val _mode = MutableStateFlow<ChoiceType?>(null)
    override val mode: StateFlow<ChoiceType?> = _mode.asStateFlow()
    /**
     * Holds at most one pending selection; onResume sends it and then clears it.
     */
    private var actionOnResume: Choice? = null
    override val actions = ActionChannelFactory.create<ChoiceViewModelAction>(this)
    /**
     * Records which button is busy; the button handlers compare against NOT_LOADING only, so
     * either busy state blocks both buttons.
     */
    private val _loadingState = MutableStateFlow(LoadingState.NOT_LOADING)
    override val loadingState = _loadingState.asStateFlow()

    private fun updateConsents(accepted: Boolean, loadingState: LoadingState) {
        // onStart marks the chosen button as busy before the update runs, and onCompletion resets
        // it when the flow ends, whether the save succeeded or failed.
        viewModelScope.launch {
            // Both consents take the answer given; the dialog closes once they are saved.
            userSettingsRepository.update(
                mapOf(
                    UserSettingKey.ANALYTICAL_CONSENT_ACCEPTED to accepted,
                    UserSettingKey.MARKETING_CONSENT_ACCEPTED to accepted,
                )
            )
                .onStart { _loadingState.value = loadingState }
                .handleErrors { retry("updateConsents") { updateConsents(accepted, loadingState) } }
                .onCompletion { _loadingState.value = LoadingState.NOT_LOADING }
                .collect { actions.send(ChoiceViewModelAction.Dismiss) }
        }
    }

    override fun onLogout(activity: FragmentActivity) {
        viewModelScope.launch {
            authenticator.logout(activity)
            // LogoutSucceeded is sent only after logout has returned.
            actions.send(ChoiceViewModelAction.LogoutSucceeded)
        }
    }

    override fun onPrimaryButtonClicked() {
        viewModelScope.launch {
            // first() on a StateFlow returns its current value at once, so a click made while a
            // save is running is dropped rather than queued.
            if (loadingState.first() != LoadingState.NOT_LOADING) return@launch

            // Example: with mode MarketingAndAnalyticalConsent, this branch saves true for both
            // consents and shows the primary button as busy; the secondary handler saves false
            // instead.
            when (mode.first()) {
                ChoiceType.LearnFromTargetLanguage -> {
                    actions.send(ChoiceViewModelAction.ChoiceSelected(Choice.KEEP_CHOSEN_SOURCE_LANGUAGE))
                }
                ChoiceType.Logout -> {
                    viewModelScope.launch {
                        // The dialog answers with its activity, which onLogout logs out from.
                        _loadingState.value = LoadingState.PRIMARY_BUTTON_LOADING
                        actions.send(ChoiceViewModelAction.Logout)
                    }
                }
                is ChoiceType.ClearCache -> {
                    actions.send(ChoiceViewModelAction.ClearCache)
                }
                is ChoiceType.DeleteUser -> {
                    viewModelScope.launch {
                        deleteUser()
                    }
                }
                is ChoiceType.ChangeB2CProfile -> {
                    actions.send(ChoiceViewModelAction.ChoiceSelected(Choice.CHANGE_B2C_PROFILE))
                }
                is ChoiceType.ChangeDktProfile -> {
                    actions.send(ChoiceViewModelAction.ChoiceSelected(Choice.CHANGE_DKT_PROFILE))
                }
                is ChoiceType.MissingSpeechRecognizerService,
                ChoiceType.MissingGoogleApp,
                -> {
                    // Both the missing-service case and the missing-app case open the Play Store
                    // for the same package.
                    actions.send(ChoiceViewModelAction.OpenPlayStore(srServicePackageName))
                }
                is ChoiceType.MissingGoogleMicrophonePermission -> {
                    actions.send(ChoiceViewModelAction.OpenSrServiceSettings(srServicePackageName))
                }
                ChoiceType.LeaveLessonConfirmation,
                ChoiceType.LeaveLessonConfirmationForTimer,
                -> {
                    actions.send(ChoiceViewModelAction.ChoiceSelected(Choice.STAY_IN_LESSON))
                }
                is ChoiceType.EnablePushNotifications -> {
                    actions.send(ChoiceViewModelAction.RequestPushNotifications)
                    // The request is sent first; the next onResume then reports
                    // DISMISS_PUSH_NOTIFICATIONS as the selection.
                    actionOnResume = Choice.DISMISS_PUSH_NOTIFICATIONS
                }
                is ChoiceType.MarketingAndAnalyticalConsent -> {
                    updateConsents(true, LoadingState.PRIMARY_BUTTON_LOADING)
                }
                else -> {}
            }
        }
    }

    override fun onSecondaryButtonClicked() {
        viewModelScope.launch {
            if (loadingState.first() != LoadingState.NOT_LOADING) return@launch

            // For most modes the secondary button only dismisses; the remaining modes send a
            // selection that is the counterpart of the primary one.
            when (mode.first()) {
                ChoiceType.LearnFromTargetLanguage -> {
                    actions.send(ChoiceViewModelAction.ChoiceSelected(Choice.CHANGE_SOURCE_TO_TARGET_LANGUAGE))
                }
                ChoiceType.Logout,
                ChoiceType.ClearCache,
                ChoiceType.MissingSpeechRecognizerService,
                ChoiceType.MissingGoogleApp,
                is ChoiceType.MissingGoogleMicrophonePermission,
                is ChoiceType.DeleteUser,
                -> {
                    actions.send(ChoiceViewModelAction.Dismiss)
                }
                is ChoiceType.ChangeB2CProfile -> {
                    actions.send(ChoiceViewModelAction.ChoiceSelected(Choice.CANCEL_B2C_PROFILE_CHANGE))
                }
                is ChoiceType.ChangeDktProfile -> {
                    actions.send(ChoiceViewModelAction.ChoiceSelected(Choice.CONTINUE_WITH_OLD_DKT_PROFILE))
                }
                ChoiceType.LeaveLessonConfirmation,
                ChoiceType.LeaveLessonConfirmationForTimer,
                -> {
                    actions.send(ChoiceViewModelAction.ChoiceSelected(Choice.LEAVE_LESSON))
                }
                is ChoiceType.EnablePushNotifications -> {
                    actions.send(ChoiceViewModelAction.ChoiceSelected(Choice.DISMISS_PUSH_NOTIFICATIONS))
                }
                is ChoiceType.MarketingAndAnalyticalConsent -> {
                    // Declining saves false for both consents, and the secondary button is the one
                    // shown as busy.
                    updateConsents(false, LoadingState.SECONDARY_BUTTON_LOADING)
                }
                else -> {}
            }
        }
    }

    override fun onCancel() {
        viewModelScope.launch {
            // Only the timer variant of the leave-lesson dialog reports a cancel, and it reports
            // it as staying in the lesson; a cancel in any other mode sends nothing.
            if (mode.first() == ChoiceType.LeaveLessonConfirmationForTimer) {
                actions.send(ChoiceViewModelAction.ChoiceCancelled(Choice.STAY_IN_LESSON))
            }
        }
    }

    override fun onResume() {
        viewModelScope.launch {
            // In the timer variant, each onResume call launches pauseTimerCoroutine for this view
            // model.
            if (mode.first() == ChoiceType.LeaveLessonConfirmationForTimer) {
                viewModelScope.launch {
                    pauseTimerCoroutine(this@ChoiceViewModelImpl)
                }
            }
        }
        // This runs directly on the caller, not in the launched coroutine, so the pending
        // selection goes out on the first resume after it was set.
        actionOnResume?.let {
            actions.send(ChoiceViewModelAction.ChoiceSelected(it))
            actionOnResume = null
        }
    }

    /**
     * Deletes the account on the backend and on this device; the dialog then opens the
     * onboarding, as after a logout. A failure offers to try again.
     */
    internal fun deleteUser() {
        viewModelScope.launch {
            // Loading is set before the delete starts and reset when the flow ends; each value
            // that the handled flow emits sends LogoutSucceeded, the same action the logout path
            // ends with.
            handleErrors(userRepository.deleteUser(), ChoiceDispatchLambda(this@ChoiceViewModelImpl))
                .onStart { _loadingState.value = LoadingState.PRIMARY_BUTTON_LOADING }
                .onCompletion { _loadingState.value = LoadingState.NOT_LOADING }
                .collect { actions.send(ChoiceViewModelAction.LogoutSucceeded) }
        }
    }

    override fun showChoiceType(choiceType: ChoiceType) {
        // Later clicks read this value through mode.first(), so the latest mode set is the one
        // that decides what a button does.
        _mode.value = choiceType
    }

    override fun openUrl(url: String) {
        // Text that matches the email-address pattern sends a generic error event instead of
        // OpenUrl; any other string is passed on unchanged.
        if (Patterns.EMAIL_ADDRESS.matcher(url).matches()) {
            errors.send(CommonAction.ErrorEvent())
        } else {
            actions.send(ChoiceViewModelAction.OpenUrl(url))
        }
    }

}
