/*
 * Builds the provider sign-in screen from a plain inflated layout and routes each button to the
 * ThirdPartyLoginViewModel. Most buttons only report a provider; the view model echoes it through
 * its navigator, and the collector here either starts that provider's activity-based login or
 * navigates to the organisation-code form. Neptun opens its page directly. Three further
 * collectors keep the trial button's visibility current, disable every button while loading and
 * move on to the terms once a user is stored. When a Neptun token arrives, onNeptunLogin creates a
 * keyed Neptun view model that signs in and mirrors its loading state into this screen's view
 * model.
 */
package com.belriria.student.feature.onboarding.third_party_login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.ActionOnlyNavDirections
import architecture.showCommonAction
import auth.ActivityLauncher
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import com.belriria.student.model.user.AuthenticationProvider
import core.ResultCallback
import crashlytics.CrashlyticsLogger
import javax.inject.Inject
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import neptun.NeptunLoginViewModelImpl
import user.UserRepository
import util.FragmentLaunchUtils

/**
 * The sign-in: Google, Facebook, trial (when available), Neptun or an organisation code. Once a
 * user is signed in it goes on to the terms; the hosting activity hands it the sign-ins' results.
 */
class ThirdPartyLoginFragment : BaseFragment(), ActivityLauncher, ResultCallback {

    /**
     * The view model is scoped to this fragment and built by the base fragment's factory;
     * thirdPartyLoginViewModel() exposes the same instance to callers outside the fragment.
     */
    override val viewModel: ThirdPartyLoginViewModel by viewModels { viewModelFactory }

    fun thirdPartyLoginViewModel(): ThirdPartyLoginViewModel = viewModel

    /**
     * Both injected fields are read only in onNeptunLogin, which hands them to the Neptun view
     * model; reading either before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var crashlytics: CrashlyticsLogger

    @Inject
    lateinit var userRepository: UserRepository

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_third_party_login, container, false)
        // Google's visibility is set once, at view creation, from a plain boolean, whereas the
        // trial button follows a flow.
        view.requireViewById<View>(R.id.googleLoginButton).apply {
            visibility = if (viewModel.isGoogleLoginEnabled()) View.VISIBLE else View.GONE
            setOnClickListener { viewModel.onProviderSelected(AuthenticationProvider.GOOGLE) }
        }
        view.requireViewById<View>(R.id.facebookLoginButton).setOnClickListener { viewModel.onProviderSelected(AuthenticationProvider.FACEBOOK) }
        view.requireViewById<View>(R.id.trialLoginButton).setOnClickListener { viewModel.onProviderSelected(AuthenticationProvider.TRIAL) }
        // Neptun bypasses the navigator: its page is opened immediately with the activity.
        view.requireViewById<View>(R.id.neptunLoginButton).setOnClickListener { viewModel.loginWithNeptunActivity(requireActivity()) }
        view.requireViewById<View>(R.id.organizationLoginButton).setOnClickListener { viewModel.onProviderSelected(AuthenticationProvider.ORGANIZATION_CODE) }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The buttons are looked up once, so the loading collector can toggle all five without
        // finding them again on every emission.
        val buttons = listOf(R.id.googleLoginButton, R.id.facebookLoginButton, R.id.trialLoginButton, R.id.neptunLoginButton, R.id.organizationLoginButton)
            .map { view.requireViewById<View>(it) }
        FragmentLaunchUtils.launch(this) {
            // The trial button keeps the layout's visibility until the first value arrives, then
            // shows or hides on each emitted value.
            launch { viewModel.isTrialAvailable().collect { view.requireViewById<View>(R.id.trialLoginButton).visibility = if (it) View.VISIBLE else View.GONE } }
            // While a login runs, every button is disabled, which stops a second provider from
            // starting alongside it.
            launch { viewModel.isLoading().collect { loading -> buttons.forEach { it.isEnabled = !loading } } }
            // Only true values pass, so a sign-out never navigates; because isLoggedIn is
            // distinct, repeated emissions of a stored user do not navigate again.
            launch { viewModel.isLoggedIn().filter { it }.collect { navigate(ActionOnlyNavDirections(R.id.action_thirdPartyLoginFragment_to_termsAndConditionsFragment)) } }
            // The other three collectors are launched as children so that they run alongside this
            // one, which occupies the launch block itself.
            viewModel.getNavigator().collect { provider ->
                when (provider) {
                    AuthenticationProvider.GOOGLE -> viewModel.loginWithGoogleActivity(requireActivity())
                    AuthenticationProvider.FACEBOOK -> viewModel.loginWithFacebookActivity(requireActivity())
                    AuthenticationProvider.TRIAL -> viewModel.loginWithTrial(requireActivity())
                    // The organisation code needs a form of its own, so this provider navigates
                    // instead of starting a login.
                    AuthenticationProvider.ORGANIZATION_CODE ->
                        navigate(ActionOnlyNavDirections(R.id.action_thirdPartyLoginFragment_to_organizationLoginFragment))
                }
            }
        }
    }

    /** Signs in through the Neptun login of the account: its failures are offered again here. */
    override fun onNeptunLogin(neptunAuthToken: String, instituteId: String) {
        // A local factory is needed because the Neptun view model takes the token and the
        // institute id, which the base factory cannot supply.
        val factory = viewModelFactory {
            initializer { NeptunLoginViewModelImpl(crashlytics, userRepository, viewModel.authenticator, neptunAuthToken, instituteId, null) }
        }
        // The key joins the institute and the token, so a repeated result with the same pair
        // reuses the existing view model, while a new token gets a fresh one; for example,
        // institute X with token t1 gives the key "X:t1".
        val neptunLogin = ViewModelProvider(this, factory)["$instituteId:$neptunAuthToken", NeptunLoginViewModelImpl::class.java]
        // Each call starts new collectors on the fragment; the Neptun loading flag is copied into
        // this screen's view model, so the buttons stay disabled while Neptun signs in.
        FragmentLaunchUtils.launch(this) {
            launch { neptunLogin.isLoading.collect(viewModel::setLoading) }
            neptunLogin.errors.collect { showCommonAction(it) }
        }
        // The sign-in is started only after the collectors for its loading state and errors have
        // been launched.
        neptunLogin.onNeptunLoginStarted()
    }
}
