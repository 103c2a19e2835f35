package com.belriria.student.feature.onboarding

import app.billing.shop.ActionHandlerFunction
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.NavHostFragment
import base.BaseActivity
import chatbot.messages.FragmentActionCallback
import com.belriria.student.R
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.deeplink.model.DeeplinkAction
import com.belriria.student.feature.institutional_user.torvivia.InstitutionalLoginFragment
import com.belriria.student.feature.onboarding.terms_and_conditions.TermsAndConditionsFragment
import com.belriria.student.feature.onboarding.third_party_login.ThirdPartyLoginFragment
import deeplink.DeeplinkHandler
import dravavik.FragmentCallbackDispatcher
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import loginresults.LoginResultHolder
import thirdpartylogin.ThirdPartyLoginResult
import viewmodel.ViewModelFactory

/**
 * The onboarding, which the launcher opens while no user is signed in: hosts the onboarding's
 * navigation graph, starting with the sign-in and then the terms and conditions, and opens the
 * dashboard once the terms are accepted. It routes the deep link that DeeplinkHandler holds (the
 * launcher hands Branch's data of the link over to it). A user who is not Pro is offered Pro after
 * the terms, before the dashboard.
 */
class OnboardingActivity : BaseActivity() {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var deeplinkHandler: DeeplinkHandler

    override val viewModel: OnboardingViewModel by viewModels { viewModelFactory }

    private val navHost get() = supportFragmentManager.findFragmentById(R.id.onboardingNavHost) as NavHostFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        navHost.childFragmentManager.setFragmentResultListener(TermsAndConditionsFragment.REQUEST_KEY, this) { key, result ->
            FragmentCallbackDispatcher(viewModel::onTermsAccepted, 4).invoke(key, result)
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.actions.collect(::onAction) }
                deeplinkHandler.deeplinkAction.filterNotNull().collect {
                    route(it)
                    // Each link is routed once; one that the dashboard opens after the sign-in waits there for it.
                    if (it != viewModel.linkForDashboard) deeplinkHandler.reset()
                }
            }
        }
    }

    /** Hands the link to the view model; true when it is one the onboarding handles. */
    private fun route(action: DeeplinkAction): Boolean = ActionHandlerFunction(this, 13)(action) as Boolean

    private fun onAction(action: OnboardingAction) {
        when (action) {
            is OnboardingAction.OpenInstitutionalLogin -> navHost.navController.navigate(
                R.id.institutionalLoginFragment,
                bundleOf(
                    InstitutionalLoginFragment.ARG_STEP to action.redirect.step,
                    InstitutionalLoginFragment.ARG_DKT_LOGIN_REQUIREMENT to action.redirect.dktLoginRequirement,
                    InstitutionalLoginFragment.ARG_IS_PRO to action.redirect.isPro,
                    InstitutionalLoginFragment.ARG_TOKEN to action.redirect.publicAdministrationAuthToken,
                ),
            )
            OnboardingAction.OpenDashboard -> openDashboard()
            OnboardingAction.OpenOffer -> navHost.navController.navigate(R.id.onboardingSalesFragment)
            is OnboardingAction.SignInFromDeeplink ->
                (navHost.childFragmentManager.primaryNavigationFragment as? ThirdPartyLoginFragment)?.viewModel?.openDeeplinkAction(action.type)
            OnboardingAction.ShowUnsupportedDeeplink -> Toast.makeText(this, R.string.deeplink_unsupported, Toast.LENGTH_LONG).show()
        }
    }

    private fun openDashboard() {
        startActivity(Intent(this, DashboardActivity::class.java))
        finish()
    }

    /** The sign-ins open their activities from this activity; their results go to the sign-in screen. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (navHost.childFragmentManager.primaryNavigationFragment as? ThirdPartyLoginFragment)?.let {
            FragmentActionCallback(it, LoginResultHolder(ThirdPartyLoginResult(it, it, requestCode, resultCode, data)), 1).invoke()
        }
    }
}
