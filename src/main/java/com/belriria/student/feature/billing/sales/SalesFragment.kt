package com.belriria.student.feature.billing.sales

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import com.belriria.student.feature.billing.info.InfoType
import com.belriria.student.feature.billing.parent.ShopActivity
import com.belriria.student.model.billing.sales.SalesMode
import com.belriria.student.model.billing.sales.SalesPosition
import com.google.android.material.appbar.MaterialToolbar
import kotlinx.coroutines.launch
import sales.SalesAction
import sales.SalesViewModel
import sales.SalesViewModelImpl
import util.FragmentLaunchUtils

/**
 * The sales paywall: the Pro offer of its sales mode, with "become Pro" (a trial or a purchase in
 * the shop), restore, terms and privacy; closing ends the shop activity.
 */
class SalesFragment : BaseFragment() {

    override val viewModel: SalesViewModel by viewModels<SalesViewModelImpl> { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.setMode(requireArguments().getSerializable(ShopActivity.ARG_SALES_MODE) as SalesMode)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_sales, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val description = view.requireViewById<TextView>(R.id.salesDescription)
        val trialText = view.requireViewById<TextView>(R.id.salesTrialText)
        val becomePro = view.requireViewById<Button>(R.id.salesBecomeProButton)
        val restore = view.requireViewById<Button>(R.id.salesRestoreButton)
        view.requireViewById<MaterialToolbar>(R.id.salesToolbar).setNavigationOnClickListener { viewModel.onCloseClicked() }
        becomePro.setOnClickListener { viewModel.onBecomeProButtonClicked() }
        restore.setOnClickListener { viewModel.onRestorePurchaseButtonClicked() }
        view.requireViewById<View>(R.id.salesTermsButton).setOnClickListener { viewModel.onTermsClicked() }
        view.requireViewById<View>(R.id.salesPrivacyButton).setOnClickListener { viewModel.onPrivacyClicked() }
        FragmentLaunchUtils.launch(this) {
            launch {
                viewModel.salesInfo.collect { info ->
                    description.text = info?.description
                    trialText.text = info?.trialText
                    trialText.visibility = if (info?.trialText == null) View.INVISIBLE else View.VISIBLE
                    becomePro.text = info?.ctaTitle
                    becomePro.isEnabled = info != null
                }
            }
            launch { viewModel.isRestorePurchaseAvailable.collect { restore.visibility = if (it) View.VISIBLE else View.GONE } }
            launch { viewModel.isLoading.collect { restore.isEnabled = !it } }
            viewModel.actions.collect { action ->
                when (action) {
                    is SalesAction.OpenUrl -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action.url)))
                    is SalesAction.ShowInfo -> showInfo(action.infoType)
                    is SalesAction.StartTrial -> openShop(action.position)
                    is SalesAction.Purchase -> openShop(action.position)
                    SalesAction.Close -> requireActivity().finish()
                }
            }
        }
    }

    private fun openShop(position: SalesPosition) {
        NavHostFragment.findNavController(this).navigate(
            R.id.action_salesFragment_to_shopFragment,
            bundleOf("isBackButtonEnabled" to true, "salesPosition" to position)
        )
    }

    private fun showInfo(infoType: InfoType) {
        NavHostFragment.findNavController(this).navigate(R.id.action_salesFragment_to_infoFragment, bundleOf("infoType" to infoType))
    }
}
