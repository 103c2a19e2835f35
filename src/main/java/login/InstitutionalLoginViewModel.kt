package login

import action.ActionHandler
import base.ScreenViewModel
import com.belriria.student.feature.institutional_user.torvivia.CancelSubscriptionFaqType
import com.belriria.student.feature.institutional_user.torvivia.DktLoginRequirement
import com.belriria.student.feature.institutional_user.torvivia.InstitutionalLoginAction
import com.belriria.student.feature.institutional_user.torvivia.InstitutionalLoginStep
import kotlinx.coroutines.flow.StateFlow

/**
 * The institutional login: links a B2C account to the institution, cancels a subscription, or
 * signs in through the public administration with a verified e-mail address, one step at a time.
 * Its caller sets the step with [updateState].
 */
interface InstitutionalLoginViewModel : ScreenViewModel, ActionHandler<InstitutionalLoginAction> {
    val step: StateFlow<InstitutionalLoginStep?>
    val isLoading: StateFlow<Boolean>
    val invitationCode: StateFlow<String?>
    /** The countdown shown on the primary button of the e-mail verification step. */
    val primaryButtonLabelParam: StateFlow<String?>
    val isPrimaryButtonEnabled: StateFlow<Boolean>

    fun onPrimaryButtonClicked()

    fun onSecondaryButtonClicked()

    fun onLoginAgainClicked()

    fun onCancelSubscriptionFaqClosed()

    fun onLinkClicked(url: String)

    fun updateState(
        cancelSubscriptionFaqType: CancelSubscriptionFaqType?,
        dktLoginRequirement: DktLoginRequirement?,
        step: InstitutionalLoginStep,
        publicAdministrationAuthToken: String?,
        publicAdministrationPollToken: String?,
        isPro: Boolean,
    )
}
