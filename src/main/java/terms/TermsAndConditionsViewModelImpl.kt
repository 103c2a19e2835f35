/*
 * Holds the checkbox state of a terms-and-consent screen as four consent flows plus an "agree all"
 * flow, and tells the screen what to do through an action channel. Toggle handlers flip one flow
 * and then recompute "agree all", while the "agree all" handler pushes its new value into all
 * four. Link clicks and the continue click read the current terms type to pick a URL, or to decide
 * whether consents are tracked and saved on the user before the close action is sent.
 */
package terms

import action.ActionChannelFactory
import crashlytics.CrashlyticsLogger
import androidx.lifecycle.viewModelScope
import com.belriria.student.feature.onboarding.terms_and_conditions.TermsAndConditionsType
import base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import tracking.Analytics
import tracking.AnalyticsEvent
import user.UserRepository

/**
 * Two URLs are taken per document, one for the B2C type and one for the public administration
 * type; which one opens depends on the type set at click time.
 */
class TermsAndConditionsViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    private val termsAndConditionsUrl: String,
    private val privacyPolicyUrl: String,
    private val publicAdministrationTaCUrl: String,
    private val publicAdministrationPPUrl: String,
    private val analytics: Analytics,
) : BaseViewModel(crashlytics, userRepository), TermsAndConditionsViewModel {

    override val actions = ActionChannelFactory.create<TermsAndConditionsAction>(this)
    /**
     * Every checkbox starts unchecked, so the continue button starts disabled.
     */
    private val _termsAndConditionState = MutableStateFlow(false)
    override val termsAndConditionState: StateFlow<Boolean> = _termsAndConditionState.asStateFlow()
    private val _privacyPolicyState = MutableStateFlow(false)
    override val privacyPolicyState: StateFlow<Boolean> = _privacyPolicyState.asStateFlow()
    private val _marketingConsentState = MutableStateFlow(false)
    override val marketingConsentState: StateFlow<Boolean> = _marketingConsentState.asStateFlow()
    private val _analyticalConsentState = MutableStateFlow(false)
    override val analyticalConsentState: StateFlow<Boolean> = _analyticalConsentState.asStateFlow()
    private val _agreeAllState = MutableStateFlow(false)
    override val agreeAllState: StateFlow<Boolean> = _agreeAllState.asStateFlow()

    // The continue button is enabled only once both required documents are accepted
    override val buttonState: StateFlow<Boolean> = combine(
        termsAndConditionState,
        privacyPolicyState
    ) { termsAndConditionState, privacyPolicyState ->
        termsAndConditionState && privacyPolicyState
    }.stateIn(viewModelScope, sharingStarted, false)

    /**
     * Stays B2C until setTermsAndConditionsType is called, so a screen that never sets it saves
     * consents on continue.
     */
    private val _termsAndConditionsType = MutableStateFlow(TermsAndConditionsType.B2C)
    override val termsAndConditionsType = _termsAndConditionsType.asStateFlow()

    override fun onAgreeAllToggled() {
        // The flag is flipped first and then read back into each consent. For example, with three
        // boxes checked and "agree all" off, one tap checks all four. A second tap clears all
        // four, including the two required ones.
        _agreeAllState.value = !agreeAllState.value
        _termsAndConditionState.value = agreeAllState.value
        _privacyPolicyState.value = agreeAllState.value
        _marketingConsentState.value = agreeAllState.value
        _analyticalConsentState.value = agreeAllState.value
    }

    override fun setTermsAndConditionsType(termsAndConditionsType: TermsAndConditionsType) {
        _termsAndConditionsType.value = termsAndConditionsType
    }

    override fun onTermsAndConditionToggled() {
        // Recomputing afterwards keeps "agree all" checked only while all four boxes are checked,
        // so unchecking any one box also clears it.
        _termsAndConditionState.value = !termsAndConditionState.value
        updateAgreeAllState()
    }

    override fun onContinueButtonClicked() {
        viewModelScope.launch {
            // Only the B2C type fires the acceptance event and writes consents; public
            // administration goes straight to closing. Close is sent only after the suspending
            // save returns, inside the same coroutine.
            if (termsAndConditionsType.first() == TermsAndConditionsType.B2C) {
                analytics.track(AnalyticsEvent.Terms(AnalyticsEvent.Terms.Type.TERMS_ACCEPTED))
                updateUserWithConsentChoices()
            }
            actions.send(TermsAndConditionsAction.CloseAction)
        }
    }

    private suspend fun updateUserWithConsentChoices() {
        // All four flags are copied onto the fetched user, so optional consents left unchecked are
        // saved as false rather than left unchanged.
        val currentUser = userRepository.getUser()
        val updatedUser = currentUser.copy(
            isTacAccepted = termsAndConditionState.value,
            privacyPolicyAccepted = privacyPolicyState.value,
            isMarketingConsentAccepted = marketingConsentState.value,
            isAnalyticalConsentAccepted = analyticalConsentState.value
        )
        userRepository.updateUser(updatedUser)
    }

    override fun onPrivacyPolicyToggled() {
        _privacyPolicyState.value = !privacyPolicyState.value
        updateAgreeAllState()
    }

    override fun onMarketingConsentToggled() {
        _marketingConsentState.value = !marketingConsentState.value
        updateAgreeAllState()
    }

    override fun onAnalyticalConsentToggled() {
        _analyticalConsentState.value = !analyticalConsentState.value
        updateAgreeAllState()
    }

    // "Agree all" is checked only when every individual consent is checked
    fun updateAgreeAllState() {
        _agreeAllState.value =
            termsAndConditionState.value && privacyPolicyState.value && marketingConsentState.value && analyticalConsentState.value
    }

    override fun onTermsAndConditionClicked() {
        viewModelScope.launch {
            // The when covers both types, so each click opens the one URL that matches the type
            // current at that moment.
            val url = when (termsAndConditionsType.first()) {
                TermsAndConditionsType.B2C -> termsAndConditionsUrl
                TermsAndConditionsType.PUBLIC_ADMINISTRATION -> publicAdministrationTaCUrl
            }
            actions.send(TermsAndConditionsAction.OpenUrlAction(url))
        }
    }

    override fun onPrivacyPolicyClicked() {
        viewModelScope.launch {
            val url = when (termsAndConditionsType.first()) {
                TermsAndConditionsType.B2C -> privacyPolicyUrl
                TermsAndConditionsType.PUBLIC_ADMINISTRATION -> publicAdministrationPPUrl
            }
            actions.send(TermsAndConditionsAction.OpenUrlAction(url))
        }
    }
}
