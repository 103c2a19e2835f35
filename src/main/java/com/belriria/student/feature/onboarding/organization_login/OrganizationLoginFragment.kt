/*
 * Lets the user sign in with an organisation's user name and password: each edit of the two fields
 * is pushed into the view model as it happens, and the data-bound layout reads everything else
 * from that view model. Once the view exists, the fragment collects the view model's actions,
 * hiding the activity's loading indicator or leaving the screen when sign-in completes.
 */
package com.belriria.student.feature.onboarding.organization_login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import app.binding.LoginFormBinding
import app.onboarding.organizationlogin.Action
import app.onboarding.organizationlogin.OrganizationLoginViewModel
import app.onboarding.organizationlogin.OrganizationLoginViewModelImpl
import architecture.LoadingHandler
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import util.FragmentLaunchUtils

/**
 * The organisation login: the typed user name and password go to the view model, the button logs
 * in, and once the user is signed in the screen closes, going back in the onboarding.
 */
class OrganizationLoginFragment : BaseFragment() {

    override val viewModel: OrganizationLoginViewModel by viewModels<OrganizationLoginViewModelImpl> { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: LoginFormBinding = DataBindingUtil.inflate(inflater, R.layout.login_form, container, false)
        // The binding needs a lifecycle owner to observe the observable values bound in the
        // layout; without one, view-model changes would not reach the form.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        // Each field sends its text on every edit, not on submit, so the view model always holds
        // the current contents of both fields.
        binding.emailInput.editText.doAfterTextChanged { viewModel.setUserName(it.toString()) }
        binding.passwordInput.editText.doAfterTextChanged { viewModel.setPassword(it.toString()) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentLaunchUtils.launch(this) {
            viewModel.actions.collect { action ->
                when (action) {
                    // The safe cast means a host activity that is not a LoadingHandler leaves the
                    // indicator as it is, instead of throwing.
                    Action.CloseLoading -> (requireActivity() as? LoadingHandler)?.hideLoading()
                    // Popping returns to the screen that opened this one; no fragment result is
                    // set here, unlike the terms screen.
                    Action.Completed ->
                        NavHostFragment.findNavController(this@OrganizationLoginFragment).popBackStack()
                }
            }
        }
    }
}
