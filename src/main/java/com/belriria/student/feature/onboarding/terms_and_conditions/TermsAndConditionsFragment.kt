/*
 * Shows the consent checkboxes for the terms type named in the arguments, and forwards each
 * checkbox click and each document-title click to the view model as a separate event. The view
 * model answers through its actions flow, which is collected once the view exists. A URL action
 * opens the link in whatever app handles ACTION_VIEW. The close action publishes a true flag under
 * the request key and then pops the back stack, so the previous screen can learn that the user
 * agreed.
 */
package com.belriria.student.feature.onboarding.terms_and_conditions

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import app.binding.TermsAndConditionsBinding
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import terms.TermsAndConditionsAction
import terms.TermsAndConditionsViewModel
import terms.TermsAndConditionsViewModelImpl
import util.FragmentLaunchUtils

/**
 * The terms-and-conditions consent: each box passes its tick to the view model, the privacy and
 * terms titles open their documents (those of the type its arguments name), and continue closes the screen with the
 * [TERMS_AND_CONDITIONS_CONTINUE] result under [REQUEST_KEY].
 */
class TermsAndConditionsFragment : BaseFragment() {

    override val viewModel: TermsAndConditionsViewModel by viewModels<TermsAndConditionsViewModelImpl> { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: TermsAndConditionsBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_terms_and_conditions, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        // The argument holds an enum name, and valueOf throws IllegalArgumentException for any
        // string that is not exactly B2C or PUBLIC_ADMINISTRATION. A missing argument skips the
        // call and leaves the view model's type as it was.
        arguments?.getString(ARG_TYPE)?.let { viewModel.setTermsAndConditionsType(TermsAndConditionsType.valueOf(it)) }
        // Only clicks are forwarded, not checked-state changes, so the view model decides the
        // resulting ticks; the first box reports an agree-all toggle rather than a single consent.
        binding.firstCheckbox.checkbox.setOnClickListener { viewModel.onAgreeAllToggled() }
        binding.secondCheckbox.checkbox.setOnClickListener { viewModel.onAnalyticalConsentToggled() }
        binding.thirdCheckbox.checkbox.setOnClickListener { viewModel.onMarketingConsentToggled() }
        binding.fourthCheckbox.checkbox.setOnClickListener { viewModel.onPrivacyPolicyToggled() }
        binding.fifthCheckbox.checkbox.setOnClickListener { viewModel.onTermsAndConditionToggled() }
        // The titles of the fourth and fifth rows are click targets separate from their boxes, so
        // tapping the text asks for the document instead of ticking the box.
        binding.fourthCheckbox.title.setOnClickListener { viewModel.onPrivacyPolicyClicked() }
        binding.fifthCheckbox.title.setOnClickListener { viewModel.onTermsAndConditionClicked() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentLaunchUtils.launch(this) {
            viewModel.actions.collect { action ->
                when (action) {
                    is TermsAndConditionsAction.OpenUrlAction ->
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action.url)))
                    // The result must be set before popping: the listener registered under
                    // REQUEST_KEY receives it once its own fragment is started again.
                    TermsAndConditionsAction.CloseAction -> {
                        setFragmentResult(REQUEST_KEY, bundleOf(TERMS_AND_CONDITIONS_CONTINUE to true))
                        NavHostFragment.findNavController(this@TermsAndConditionsFragment).popBackStack()
                    }
                }
            }
        }
    }

    /**
     * Callers register for REQUEST_KEY and read the TERMS_AND_CONDITIONS_CONTINUE boolean from the
     * result bundle; ARG_TYPE belongs in this fragment's own arguments.
     */
    companion object {
        const val REQUEST_KEY = "TERMS_AND_CONDITIONS_REQUEST_KEY"
        const val TERMS_AND_CONDITIONS_CONTINUE = "TERMS_AND_CONDITIONS_CONTINUE"

        /** The terms the screen asks for, a [TermsAndConditionsType] name; the B2C terms without it. */
        const val ARG_TYPE = "termsAndConditionsType"
    }
}
