/*
 * Shows the Pro details through a data-bound layout and carries out the one-off actions its view
 * model emits. The binding gets the view model and the view's lifecycle. The toolbar's back arrow
 * only reports the click, and the view model decides and answers with an action. onViewCreated
 * collects these actions and carries each out: popping the back stack, showing an info dialog, or
 * opening the store.
 */
package com.belriria.student.feature.billing.pro_details

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.binding.SubscriptionCardBinding
import androidx.navigation.fragment.NavHostFragment
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import com.belriria.student.feature.billing.info.message
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import pro_details.ProDetailsAction
import pro_details.ProDetailsContract
import pro_details.ProDetailsViewModelImpl
import util.FragmentLaunchUtils

/**
 * The Pro details through their subscription card (SubscriptionCardBinding): whether the user is
 * Pro, restoring purchases and managing the subscription (its info for a web or iOS subscription,
 * else its page in the store); back goes back.
 */
class ProDetailsFragment : BaseFragment() {

    override val viewModel: ProDetailsContract by viewModels<ProDetailsViewModelImpl> { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: SubscriptionCardBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_pro_details, container, false)
        // Without a lifecycle owner, the bound observable values would not update the views.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        // Back goes through the view model, which answers with ProDetailsAction.Back.
        binding.toolbar.setNavigationOnClickListener { viewModel.onBackClicked() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentLaunchUtils.launch(this) {
            // Each action is handled as it arrives. ShowInfo takes its dialog text from the info
            // type's message. OpenStore opens the store's subscription page for action.storeId and
            // this app's package name.
            viewModel.actions.collect { action ->
                when (action) {
                    // Pops this screen off the shop's navigation back stack.
                    ProDetailsAction.Back -> NavHostFragment.findNavController(this@ProDetailsFragment).popBackStack()
                    ProDetailsAction.Some -> Unit
                    is ProDetailsAction.ShowInfo -> MaterialAlertDialogBuilder(requireContext())
                        .setMessage(action.infoType.message(requireContext()))
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
                    is ProDetailsAction.OpenStore -> startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/account/subscriptions?sku=${action.storeId}&package=${requireContext().packageName}")
                        )
                    )
                }
            }
        }
    }
}
