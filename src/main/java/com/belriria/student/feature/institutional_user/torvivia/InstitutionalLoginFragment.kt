/*
 * Drives the institutional login screen from its arguments and the view model's state. onCreate
 * seeds the view model once from the arguments and, for a public-administration verification with
 * a token, starts a request. onViewCreated renders the text and both buttons from the step and a
 * label parameter, and passes button taps back. Actions either feed new state back through
 * updateState, which redraws through the step flow, or open an FAQ dialog, leave the screen, go to
 * the terms or open the dashboard. impl and viewModel are the same object.
 */
package com.belriria.student.feature.institutional_user.torvivia

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.support.ProcessingLambda
import androidx.navigation.fragment.NavHostFragment
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.onboarding.terms_and_conditions.TermsAndConditionsFragment
import com.belriria.student.feature.onboarding.terms_and_conditions.TermsAndConditionsType
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import login.InstitutionalLoginViewModel
import util.FragmentLaunchUtils

/**
 * The institutional login, opened by a deep link on the step that its arguments name: shows the
 * step's text and buttons, and goes where the view model's actions lead.
 */
class InstitutionalLoginFragment : BaseFragment() {

    /**
     * Typed as the implementation because launchRequest is called on it; viewModel below exposes
     * the same instance through the interface.
     */
    private val impl: InstitutionalLoginViewModelImpl by viewModels { viewModelFactory }

    override val viewModel: InstitutionalLoginViewModel get() = impl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the view model still holds its state. Running this again would reset
        // that state from the arguments and start the request a second time.
        if (savedInstanceState != null) return
        val args = requireArguments()
        // A missing or unknown key falls back to B2cToDktLogin: "cancel_subscription" gives
        // CancelSubscription, and null gives B2cToDktLogin. fromKey never yields
        // PublicAdministrationAuthError, which carries a throwable.
        val step = InstitutionalLoginStep.fromKey(args.getString(ARG_STEP)) ?: InstitutionalLoginStep.B2cToDktLogin
        val token = args.getString(ARG_TOKEN)
        // The requirement argument is parsed by name with valueOf, which throws
        // IllegalArgumentException for a name that is not an entry. With no FAQ type yet, the
        // first argument is null.
        viewModel.updateState(
            null, args.getString(ARG_DKT_LOGIN_REQUIREMENT)?.let(DktLoginRequirement::valueOf), step, token, null,
            args.getBoolean(ARG_IS_PRO),
        )
        // The public administration's token starts the login: the verification e-mail goes out and polling begins.
        if (step == InstitutionalLoginStep.PublicAdministrationLoginVerification && token != null) {
            impl.launchRequest(ProcessingLambda(4, impl, token))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_institutional_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val text = view.requireViewById<TextView>(R.id.institutionalLoginText)
        val primaryButton = view.requireViewById<Button>(R.id.institutionalLoginPrimaryButton)
        val secondaryButton = view.requireViewById<Button>(R.id.institutionalLoginSecondaryButton)
        primaryButton.setOnClickListener { viewModel.onPrimaryButtonClicked() }
        secondaryButton.setOnClickListener { viewModel.onSecondaryButtonClicked() }
        FragmentLaunchUtils.launch(this) {
            launch {
                // combine emits once both flows have a value and again on each change of either
                // one; a null step draws nothing.
                combine(viewModel.step, viewModel.primaryButtonLabelParam) { step, param -> step to param }.collect { (step, param) ->
                    step ?: return@collect
                    text.setText(textOf(step))
                    // The parameter is formatted into the label, and labels without a placeholder
                    // ignore it; for example, CancelSubscriptionSuccess falls through to the
                    // continue label.
                    primaryButton.text = getString(primaryLabelOf(step), param)
                    secondaryButton.isVisible = secondaryLabelOf(step) != null
                    // A null label hides the button and leaves its old text in place.
                    secondaryLabelOf(step)?.let(secondaryButton::setText)
                }
            }
            launch { viewModel.isPrimaryButtonEnabled.collect { primaryButton.isEnabled = it } }
            // Collected directly and last, since collect does not return; the launches above must
            // start before it.
            viewModel.actions.collect(::onAction)
        }
    }

    private fun onAction(action: InstitutionalLoginAction) {
        // Show replaces the state with all its fields, token included, while
        // CancelSubscriptionFaqClosed passes a null token.
        when (action) {
            is InstitutionalLoginAction.Show -> viewModel.updateState(
                action.cancelSubscriptionFaqType, action.dktLoginRequirement, action.step, action.token, null, action.isPro,
            )
            is InstitutionalLoginAction.CancelSubscriptionFaqClosed -> viewModel.updateState(
                action.cancelSubscriptionFaqType, action.dktLoginRequirement, action.step, null, null, action.isPro,
            )
            is InstitutionalLoginAction.CancelSubscriptionFaqOpened -> showFaq(action.cancelSubscriptionFaqType)
            is InstitutionalLoginAction.SecondaryCancelSubscriptionFaq -> showFaq(action.cancelSubscriptionFaqType)
            // These four actions all leave the screen by popping it off the back stack.
            InstitutionalLoginAction.LoginRequired, InstitutionalLoginAction.NeedToLogin,
            InstitutionalLoginAction.B2cToDktLoginSecondary, InstitutionalLoginAction.PublicAdministrationAuthErrorDismissed ->
                NavHostFragment.findNavController(this).popBackStack()
            // A public-administration member accepts its own terms; the onboarding then opens the dashboard.
            InstitutionalLoginAction.PublicAdministrationLoggedIn -> NavHostFragment.findNavController(this).navigate(
                R.id.termsAndConditionsFragment,
                bundleOf(TermsAndConditionsFragment.ARG_TYPE to TermsAndConditionsType.PUBLIC_ADMINISTRATION.name),
            )
            // Finishing the host activity keeps the back button from returning to the login.
            InstitutionalLoginAction.LoggedInAlready -> {
                startActivity(Intent(requireContext(), DashboardActivity::class.java))
                requireActivity().finish()
            }
        }
    }

    /**
     * The dismiss listener runs however the dialog closes, whether by OK, back or a tap outside,
     * so the view model hears each time the FAQ closes.
     */
    private fun showFaq(type: CancelSubscriptionFaqType) {
        AlertDialog.Builder(requireContext())
            .setMessage(if (type == CancelSubscriptionFaqType.IOS) R.string.institutional_faq_ios else R.string.institutional_faq_generic)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { viewModel.onCancelSubscriptionFaqClosed() }
            .show()
    }

    /**
     * Every step has a branch; PublicAdministrationAuthError is matched by type because each
     * instance carries its own throwable.
     */
    private fun textOf(step: InstitutionalLoginStep) = when (step) {
        InstitutionalLoginStep.B2cToDktLogin -> R.string.institutional_b2c_to_dkt_login
        InstitutionalLoginStep.B2cToDktLoginSuccessLoggedInUser -> R.string.institutional_b2c_to_dkt_login_success_logged_in_user
        InstitutionalLoginStep.B2cToDktLoginSuccessTrialUser -> R.string.institutional_b2c_to_dkt_login_success_trial_user
        InstitutionalLoginStep.CancelSubscription -> R.string.institutional_cancel_subscription
        InstitutionalLoginStep.CancelSubscriptionSuccess -> R.string.institutional_cancel_subscription_success
        InstitutionalLoginStep.CancelSubscriptionError -> R.string.institutional_cancel_subscription_error
        InstitutionalLoginStep.CancelSubscriptionReadFaqAgain -> R.string.institutional_cancel_subscription_read_faq_again
        InstitutionalLoginStep.PublicAdministrationLoginVerification -> R.string.institutional_public_administration_login_verification
        InstitutionalLoginStep.PublicAdministrationAuthSuccess -> R.string.institutional_public_administration_auth_success
        is InstitutionalLoginStep.PublicAdministrationAuthError -> R.string.institutional_public_administration_auth_error
    }

    /**
     * Steps without a branch, such as the success steps, get the continue label.
     */
    private fun primaryLabelOf(step: InstitutionalLoginStep) = when (step) {
        InstitutionalLoginStep.B2cToDktLogin -> R.string.institutional_primary_link
        InstitutionalLoginStep.CancelSubscription -> R.string.institutional_primary_cancel_subscription
        InstitutionalLoginStep.CancelSubscriptionError -> R.string.institutional_primary_open_faq
        InstitutionalLoginStep.PublicAdministrationLoginVerification -> R.string.institutional_primary_resend
        is InstitutionalLoginStep.PublicAdministrationAuthError -> R.string.institutional_primary_details
        else -> R.string.institutional_primary_continue
    }

    /** The steps that the view model gives a secondary button. */
    private fun secondaryLabelOf(step: InstitutionalLoginStep) = when (step) {
        // A null result, as for the success steps, hides the secondary button in onViewCreated.
        InstitutionalLoginStep.B2cToDktLogin, InstitutionalLoginStep.CancelSubscription,
        InstitutionalLoginStep.CancelSubscriptionError, is InstitutionalLoginStep.PublicAdministrationAuthError ->
            R.string.institutional_secondary_not_now
        InstitutionalLoginStep.CancelSubscriptionReadFaqAgain -> R.string.institutional_secondary_read_faq_again
        else -> null
    }

    /**
     * These are the argument keys read in onCreate; OnboardingActivity fills them from a
     * DktRedirect deep link.
     */
    companion object {
        const val ARG_STEP = "step"
        const val ARG_DKT_LOGIN_REQUIREMENT = "dktLoginRequirement"
        /**
         * A missing flag reads as false through getBoolean.
         */
        const val ARG_IS_PRO = "isPro"
        const val ARG_TOKEN = "token"
    }
}
