package com.belriria.student.feature.billing.pro_details

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import com.belriria.student.feature.billing.info.message
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch
import pro_details.ProDetailsAction
import pro_details.ProDetailsContract
import pro_details.ProDetailsViewModelImpl
import util.FragmentLaunchUtils

/**
 * The Pro details: whether the user is Pro, restoring purchases and managing the subscription
 * (its info for a web or iOS subscription, else its page in the store); back goes back.
 */
class ProDetailsFragment : BaseFragment() {

    override val viewModel: ProDetailsContract by viewModels<ProDetailsViewModelImpl> { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_pro_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val status = view.requireViewById<TextView>(R.id.proDetailsStatus)
        val restore = view.requireViewById<Button>(R.id.proDetailsRestoreButton)
        val manage = view.requireViewById<Button>(R.id.proDetailsManageButton)
        view.requireViewById<MaterialToolbar>(R.id.proDetailsToolbar).setNavigationOnClickListener { viewModel.onBackClicked() }
        restore.setOnClickListener { viewModel.onRestorePurchaseButtonClicked() }
        manage.setOnClickListener { viewModel.onManagePurchaseButtonClicked() }
        FragmentLaunchUtils.launch(this) {
            launch {
                viewModel.user.collect { user ->
                    status.setText(if (user?.isPro == true) R.string.pro_details_pro else R.string.pro_details_not_pro)
                    manage.visibility = if (user?.isPro == true) View.VISIBLE else View.GONE
                }
            }
            launch { viewModel.isLoading.collect { restore.isEnabled = !it } }
            viewModel.actions.collect { action ->
                when (action) {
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
