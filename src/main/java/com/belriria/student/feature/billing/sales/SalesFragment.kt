/*
 * Runs the sales paywall. In onCreate the sales mode from the fragment's arguments goes to the
 * view model, the layout is then bound to that view model, and onViewCreated collects its flows.
 * Buttons reach the view model through the binding. The actions it emits come back here and become
 * navigation, a browser intent, or finishing the activity. A trial and a purchase both lead to the
 * shop screen with the chosen sales position.
 */
package com.belriria.student.feature.billing.sales

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import app.adapters.ListenerAdapter
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import com.belriria.student.feature.billing.info.InfoType
import com.belriria.student.feature.billing.parent.ShopActivity
import com.belriria.student.model.billing.sales.SalesMode
import com.belriria.student.model.billing.sales.SalesPosition
import binding.SalesProScreenBinding
import kotlinx.coroutines.launch
import sales.SalesAction
import sales.SalesViewModel
import sales.SalesViewModelImpl
import util.FragmentLaunchUtils

/**
 * The sales paywall through its screen binding (SalesProScreenBindingImpl): the Pro offer of its sales
 * mode, with "become Pro" (a trial or a purchase in the shop), restore, terms and privacy; the
 * toolbar menu's close item ends the shop activity.
 */
class SalesFragment : BaseFragment() {

    override val viewModel: SalesViewModel by viewModels<SalesViewModelImpl> { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before any view exists, so the mode is set before the bound layout first reads
        // the view model. Missing arguments or a missing mode throw.
        viewModel.setMode(requireArguments().getSerializable(ShopActivity.ARG_SALES_MODE) as SalesMode)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: SalesProScreenBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_sales, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        binding.toolbar.inflateMenu(R.menu.sales)
        binding.toolbar.setOnMenuItemClickListener(ListenerAdapter(this, 1))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Non-null because onCreateView inflated this view through DataBindingUtil.
        val binding: SalesProScreenBinding = DataBindingUtil.getBinding(view)!!
        FragmentLaunchUtils.launch(this) {
            // Started as its own child coroutine, because the collect on actions below does not
            // return while that flow stays open.
            launch { viewModel.isRestorePurchaseAvailable.collect { binding.subscribeButton.visibility = if (it) View.VISIBLE else View.GONE } }
            // Collected last in the outer coroutine, after the child launch above has started.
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

    /**
     * The shop shows a back button and learns which position was picked. These keys must match the
     * arguments the shop fragment reads.
     */
    private fun openShop(position: SalesPosition) {
        NavHostFragment.findNavController(this).navigate(
            R.id.action_salesFragment_to_shopFragment,
            bundleOf("isBackButtonEnabled" to true, "salesPosition" to position)
        )
    }

    private fun showInfo(infoType: InfoType) {
        // The info screen reads its type under "infoType", the same key ShopActivity uses for its
        // info start destination.
        NavHostFragment.findNavController(this).navigate(R.id.action_salesFragment_to_infoFragment, bundleOf("infoType" to infoType))
    }
}
