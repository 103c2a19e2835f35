package terms

import action.ActionHandler
import base.ScreenViewModel
import com.belriria.student.feature.onboarding.terms_and_conditions.TermsAndConditionsType
import kotlinx.coroutines.flow.StateFlow

/**
 * The terms-and-conditions consent screen: the terms, privacy, marketing and analytics boxes with
 * "agree all", the continue button, and the links to the terms and the privacy policy.
 */
interface TermsAndConditionsViewModel : ScreenViewModel, ActionHandler<TermsAndConditionsAction> {
    val termsAndConditionState: StateFlow<Boolean>
    val privacyPolicyState: StateFlow<Boolean>
    val marketingConsentState: StateFlow<Boolean>
    val analyticalConsentState: StateFlow<Boolean>
    val agreeAllState: StateFlow<Boolean>

    /** Whether continue is enabled. */
    val buttonState: StateFlow<Boolean>
    val termsAndConditionsType: StateFlow<TermsAndConditionsType>

    fun setTermsAndConditionsType(termsAndConditionsType: TermsAndConditionsType)

    fun onAgreeAllToggled()

    fun onTermsAndConditionToggled()

    fun onPrivacyPolicyToggled()

    fun onMarketingConsentToggled()

    fun onAnalyticalConsentToggled()

    fun onContinueButtonClicked()

    fun onTermsAndConditionClicked()

    fun onPrivacyPolicyClicked()
}
