package com.belriria.student.feature.onboarding.onboarding_sales

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.adapters.ListenerAdapter
import app.binding.SalesCardsBinding
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import com.belriria.student.feature.billing.parent.ShopActivityStartDestination
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.model.billing.sales.SalesMode
import com.belriria.student.model.billing.sales.SalesPosition
import navigation.startShopActivity
import sales.SalesAction
import sales.SalesViewModel
import sales.SalesViewModelImpl
import util.FragmentLaunchUtils

/**
 * The Pro offer of the onboarding (sales position ONBOARDING) on the sales cards (SalesCardsBinding):
 * the subscription's store price, buy ("become Pro") and restore; a user who may start a trial
 * first sees what it gives (the trial explainer), buying and the restore's info open the shop
 * activity; the toolbar menu's close item goes on to the dashboard. The onboarding shows it after
 * the terms to a user who is not Pro.
 */
class OnboardingSalesFragment : BaseFragment() {

    override val viewModel: SalesViewModel by viewModels<SalesViewModelImpl> { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.setMode(SalesMode.FetchByPosition(SalesPosition.ONBOARDING))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: SalesCardsBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_onboarding_sales, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setSalesViewModel(viewModel)
        binding.toolbar.inflateMenu(R.menu.sales)
        binding.toolbar.setOnMenuItemClickListener(ListenerAdapter(this, 0))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentLaunchUtils.launch(this) {
            viewModel.actions.collect { action ->
                when (action) {
                    is SalesAction.OpenUrl -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action.url)))
                    is SalesAction.ShowInfo -> requireActivity().startShopActivity(ShopActivityStartDestination.Info(action.infoType))
                    is SalesAction.StartTrial -> requireActivity().startShopActivity(
                        ShopActivityStartDestination.TrialExplainer(SalesMode.FetchByPosition(action.position))
                    )
                    is SalesAction.Purchase -> requireActivity().startShopActivity(ShopActivityStartDestination.Shop)
                    SalesAction.Close -> {
                        startActivity(Intent(requireContext(), DashboardActivity::class.java))
                        requireActivity().finish()
                    }
                }
            }
        }
    }
}
