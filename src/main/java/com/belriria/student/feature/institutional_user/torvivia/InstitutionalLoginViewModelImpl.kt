/*
 * Drives a multi-step institutional login screen. The host sets the step and its inputs through
 * updateState, and the primary and secondary button handlers then branch on the current step,
 * either sending a screen action or running an auth request. Private state flows hold the step,
 * login requirement, pro flag, FAQ type and two tokens. Handlers that read them with
 * filterNotNull().first() suspend until updateState supplies a value. On the public administration
 * verification step, a polling job and a countdown feed the primary button's label and enabled
 * state.
 */
package com.belriria.student.feature.institutional_user.torvivia

import action.ActionChannelFactory
import app.torvivia.coroutines.PollEmailVerification
import app.support.UiActionHandler
import android.util.Patterns
import androidx.lifecycle.viewModelScope
import auth.Authenticator
import auth.DeviceRegister
import base.BaseViewModel
import base.CommonAction.ErrorEvent
import crashlytics.CrashlyticsLogger
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import login.InstitutionalLoginViewModel
import subscription.SubscriptionRepository
import timer.Ticker
import user.UserRepository

/**
 * crashlytics and userRepository go to BaseViewModel. The other dependencies are internal so code
 * in the same module can read them, and startPollEmailVerification passes this whole instance to
 * PollEmailVerification.
 */
class InstitutionalLoginViewModelImpl (
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    internal val deviceRegister: DeviceRegister,
    internal val subscriptionRepository: SubscriptionRepository,
    internal val ticker: Ticker,
    internal val authenticator: Authenticator,
) : BaseViewModel(crashlytics, userRepository), InstitutionalLoginViewModel {

    /**
     * Screen events leave through this channel. Every handler below sends on it from inside a
     * coroutine launched in viewModelScope.
     */
    override val actions = ActionChannelFactory.create<InstitutionalLoginAction>(this)

    /**
     * Stays null until updateState runs. firstStep and onPrimaryButtonClicked skip null, so they
     * wait for the first real step.
     */
    private val _step = MutableStateFlow<InstitutionalLoginStep?>(null)
    override val step = _step.asStateFlow()
    /**
     * Each of these stays null until updateState sets it, and a later call can set it back to
     * null. Reads through filterNotNull().first() wait for a value, while the .value reads in
     * loginAgain take whatever is there.
     */
    private val _dktLoginRequirement = MutableStateFlow<DktLoginRequirement?>(null)
    private val _isPro = MutableStateFlow<Boolean?>(null)
    private val _cancelSubscriptionFaqType = MutableStateFlow<CancelSubscriptionFaqType?>(null)
    private val _publicAdministrationAuthToken = MutableStateFlow<String?>(null)
    private val _publicAdministrationPollToken = MutableStateFlow<String?>(null)
    private val _isLoading = MutableStateFlow(false)
    override val isLoading = _isLoading
    /**
     * Non-null while a poll coroutine runs. The coroutine clears it when the poll returns, and
     * initiatePublicAdministrationLogin checks it before starting another poll.
     */
    internal var pollEmailVerificationJob: Job? = null
    internal val dktLoginRequirement = _dktLoginRequirement.asStateFlow()
    internal val isPro = _isPro.asStateFlow()
    internal val publicAdministrationAuthToken = _publicAdministrationAuthToken.asStateFlow()

    /**
     * Only forgets the reference; this call does not cancel the running coroutine.
     */
    internal fun clearPollEmailVerificationJob() {
        pollEmailVerificationJob = null
    }

    /**
     * Waits until the pro flag, login requirement and FAQ type are all non-null, then reports the
     * close with the step CancelSubscriptionReadFaqAgain.
     */
    override fun onCancelSubscriptionFaqClosed() {
        viewModelScope.launch {
            actions.send(
                InstitutionalLoginAction.CancelSubscriptionFaqClosed(
                    step = InstitutionalLoginStep.CancelSubscriptionReadFaqAgain,
                    isPro = _isPro.filterNotNull().first(),
                    dktLoginRequirement = _dktLoginRequirement.filterNotNull().first(),
                    cancelSubscriptionFaqType = _cancelSubscriptionFaqType.filterNotNull().first(),
                )
            )
        }
    }

    override fun onLoginAgainClicked() {
        viewModelScope.launch {
            loginAgain()
        }
    }

    // Links the signed-in B2C user to the institutional account.
    private suspend fun loginAgain() {
        _isLoading.value = true
        try {
            // Waits until the observed user has a token. If loginWithB2cToken throws, finally
            // clears loading and the exception leaves loginAgain before any step is sent.
            authenticator.loginWithB2cToken(b2cUserAuthToken.filterNotNull().first())
        } finally {
            _isLoading.value = false
        }
        // Linked: the success step of a user who may still start a trial, or of one who may not.
        val success = if (userRepository.getUser().hasTrialPeriod) InstitutionalLoginStep.B2cToDktLoginSuccessTrialUser
        else InstitutionalLoginStep.B2cToDktLoginSuccessLoggedInUser
        // A pro flag that is still null becomes false here, while the requirement is passed as it
        // is, even if null.
        actions.send(InstitutionalLoginAction.Show(success, _dktLoginRequirement.value, _isPro.value == true))
    }

    /**
     * Collection starts eagerly when the view model is built, so the current code is at hand
     * before the screen asks for it. The value is null while no user is observed.
     */
    override val invitationCode = userRepository.observeUser(99L)
        .map { it?.invitationCode }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    /**
     * A separate subscription to the same observeUser call. loginAgain waits on it until a token
     * appears.
     */
    internal val b2cUserAuthToken = userRepository.observeUser(99L)
        .map { it?.token }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    // Emits only the first non-null step the screen was opened with.
    private val firstStep = _step.filterNotNull().take(1)
    /**
     * Starts at 0, so the verification button is enabled until the ticker emits a higher value.
     */
    internal val resendCountdown = MutableStateFlow(0)
    /**
     * On the verification step, a counter of 5 becomes "05". On any other step, null.
     */
    override val primaryButtonLabelParam = combine(step, resendCountdown) { currentStep, counter ->
        val formattedCounter = "%02d".format(counter)
        if (currentStep is InstitutionalLoginStep.PublicAdministrationLoginVerification) formattedCounter else null
    }.stateIn(viewModelScope, sharingStarted, null)
    /**
     * On the verification step with a counter of 3 the button is disabled, and at 0 it is enabled.
     * Every other step gives true. The initial false holds only until combine first emits.
     */
    override val isPrimaryButtonEnabled = combine(step, resendCountdown) { currentStep, counter ->
        currentStep !is InstitutionalLoginStep.PublicAdministrationLoginVerification || counter <= 0
    }.stateIn(viewModelScope, sharingStarted, false)

    init {
        // Starts polling when the screen opens on the e-mail verification step.
        viewModelScope.launch {
            firstStep
                .filter { it == InstitutionalLoginStep.PublicAdministrationLoginVerification }
                .collectLatest {
                    // Waits for a non-null poll token, so polling begins only after updateState
                    // supplies one. Because firstStep takes one item, this runs at most once per
                    // view model.
                    startPollEmailVerification(_publicAdministrationPollToken.filterNotNull().first())
                }
        }
    }

    internal fun startPollEmailVerification(publicAdministrationPollToken: String) {
        pollEmailVerificationJob = viewModelScope.launch {
            // Runs the poll in this job's scope. If the poll returns normally, the next line
            // clears the reference so a later verification click may start a new poll; if it
            // throws, the reference is left set.
            PollEmailVerification(this@InstitutionalLoginViewModelImpl, publicAdministrationPollToken)(this)
            pollEmailVerificationJob = null
        }
    }

    // Sends the verification e-mail again and runs the countdown shown on the primary button.
    private fun initiatePublicAdministrationLogin(publicAdministrationAuthToken: String) {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                // Takes one emission from the exchange flow. An exception here skips both the poll
                // check and the countdown.
                authenticator.exchangePublicAdministrationToken(publicAdministrationAuthToken).first()
            } finally {
                _isLoading.value = false
            }
            // Starts a poll only when none is recorded, using the poll token from updateState.
            if (pollEmailVerificationJob == null) {
                startPollEmailVerification(_publicAdministrationPollToken.filterNotNull().first())
            }
            // If the ticker emits 2, 1, 0, the label reads "02", "01", "00", and the button turns
            // enabled only at 0.
            ticker.countDown().collect { resendCountdown.value = it }
        }
    }

    private fun refreshLoginState() {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                // If this throws, finally clears loading and LoggedInAlready is never sent.
                authenticator.refreshLoginState()
            } finally {
                _isLoading.value = false
            }
            // The refreshed user goes on to the dashboard.
            actions.send(InstitutionalLoginAction.LoggedInAlready)
        }
    }

    private fun finishB2cToDktLogin() {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                // join keeps the loading flag on until the launched request's job completes.
                launchRequest(UiActionHandler(this@InstitutionalLoginViewModelImpl, 10)).join()
            } finally {
                _isLoading.value = false
            }
        }
    }

    private fun cancelSubscription() {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                // isLoading stays true for the whole suspending call and is cleared even if it
                // throws.
                requestSubscriptionCancellation()
            } finally {
                _isLoading.value = false
            }
        }
    }

    override fun onPrimaryButtonClicked() {
        viewModelScope.launch {
            // A click made before updateState has set a step is held here until one arrives.
            when (val currentStep = step.filterNotNull().first()) {
                InstitutionalLoginStep.B2cToDktLogin -> {
                    val requirement = _dktLoginRequirement.filterNotNull().first()
                    when (requirement) {
                        // loginAgain runs in its own coroutine, so this branch returns at once
                        // while the login proceeds.
                        DktLoginRequirement.LOGGED_IN_ALREADY -> viewModelScope.launch { loginAgain() }
                        DktLoginRequirement.NEED_TO_LOGIN -> actions.send(
                            InstitutionalLoginAction.LoginRequired
                        )
                    }
                }
                InstitutionalLoginStep.B2cToDktLoginSuccessLoggedInUser,
                InstitutionalLoginStep.B2cToDktLoginSuccessTrialUser -> {
                    // Pro users register the device. Everyone else refreshes the login state; both go on to the dashboard.
                    if (_isPro.filterNotNull().first()) finishB2cToDktLogin()
                    else refreshLoginState()
                }
                InstitutionalLoginStep.CancelSubscription -> cancelSubscription()
                InstitutionalLoginStep.CancelSubscriptionSuccess -> refreshLoginState()
                InstitutionalLoginStep.CancelSubscriptionError -> {
                    actions.send(
                        InstitutionalLoginAction.CancelSubscriptionFaqOpened(_cancelSubscriptionFaqType.filterNotNull().first())
                    )
                }
                InstitutionalLoginStep.CancelSubscriptionReadFaqAgain -> refreshLoginState()
                InstitutionalLoginStep.PublicAdministrationLoginVerification -> {
                    // Requires updateState to have supplied an auth token. first() returns the
                    // current value without waiting, and !! throws on null.
                    initiatePublicAdministrationLogin(_publicAdministrationAuthToken.first()!!)
                }
                InstitutionalLoginStep.PublicAdministrationAuthSuccess -> {
                    actions.send(InstitutionalLoginAction.PublicAdministrationLoggedIn)
                }
                is InstitutionalLoginStep.PublicAdministrationAuthError -> {
                    // The step's throwable and the current auth token, possibly null, go out on
                    // the base class's common channel.
                    commonActions.send(
                        ErrorEvent(
                            throwable = currentStep.throwable,
                            token = _publicAdministrationAuthToken.first(),
                        )
                    )
                }
            }
        }
    }

    override fun onSecondaryButtonClicked() {
        viewModelScope.launch {
            // Unlike the primary handler, this reads the step without waiting. A null step, or any
            // step not listed, reaches error() and throws inside the coroutine.
            val currentStep = step.first()
            when (currentStep) {
                InstitutionalLoginStep.B2cToDktLogin -> {
                    actions.send(
                        InstitutionalLoginAction.B2cToDktLoginSecondary
                    )
                }
                InstitutionalLoginStep.CancelSubscription,
                InstitutionalLoginStep.CancelSubscriptionError -> refreshLoginState()
                InstitutionalLoginStep.CancelSubscriptionReadFaqAgain -> {
                    actions.send(
                        InstitutionalLoginAction.SecondaryCancelSubscriptionFaq(
                            _cancelSubscriptionFaqType.filterNotNull().first()
                        )
                    )
                }
                is InstitutionalLoginStep.PublicAdministrationAuthError -> {
                    actions.send(
                        InstitutionalLoginAction.PublicAdministrationAuthErrorDismissed
                    )
                }
                else -> error("This step should not contain secondary button at all!")
            }

        }
    }

    /**
     * Each call replaces all six values, including with null. A null field makes later
     * filterNotNull().first() reads suspend until another call supplies it.
     */
    override fun updateState(
        cancelSubscriptionFaqType: CancelSubscriptionFaqType?,
        dktLoginRequirement: DktLoginRequirement?,
        step: InstitutionalLoginStep,
        publicAdministrationAuthToken: String?,
        publicAdministrationPollToken: String?,
        isPro: Boolean,
    ) {
        _step.value = step
        _dktLoginRequirement.value = dktLoginRequirement
        _isPro.value = isPro
        _cancelSubscriptionFaqType.value = cancelSubscriptionFaqType
        _publicAdministrationAuthToken.value = publicAdministrationAuthToken
        _publicAdministrationPollToken.value = publicAdministrationPollToken
    }

    override fun onLinkClicked(url: String) {
        viewModelScope.launch {
            // Only a url that matches Patterns.EMAIL_ADDRESS goes on. For such a url an ErrorEvent
            // carrying just the current auth token is sent, and any other link is ignored here.
            if (!Patterns.EMAIL_ADDRESS.matcher(url).matches()) return@launch
            commonActions.send(
                ErrorEvent(
                    token = _publicAdministrationAuthToken.first(),
                )
            )
        }
    }
}
