/*
 * Shows the trial text of the sales offer. onCreate passes the mode to this fragment's
 * SalesViewModel, and onViewCreated writes the text once the view model's sales info arrives. Of
 * the view model's actions, only Close is acted on, and it ends the activity. The view model type
 * is the same one the sales paywall uses, but viewModels scopes this instance to this fragment.
 */
package com.belriria.student.feature.billing.trial_explainer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.billing.shop.CallbackDispatcher
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import com.belriria.student.feature.billing.parent.ShopActivity
import com.belriria.student.model.billing.sales.SalesMode
import com.google.android.material.appbar.MaterialToolbar
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import sales.SalesAction
import sales.SalesViewModel
import sales.SalesViewModelImpl
import util.FragmentLaunchUtils

/**
 * What the Pro trial of the sales offer in its arguments (ShopActivity.ARG_SALES_MODE) gives; the
 * toolbar menu's close item ends the shop activity.
 */
class TrialExplainerFragment : BaseFragment() {

    override val viewModel: SalesViewModel by viewModels<SalesViewModelImpl> { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing mode throw. ShopActivity puts the mode here for this
        // start destination.
        viewModel.setMode(requireArguments().getSerializable(ShopActivity.ARG_SALES_MODE) as SalesMode)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_trial_explainer, container, false).also {
            val toolbar = it.requireViewById<MaterialToolbar>(R.id.toolbar)
            toolbar.inflateMenu(R.menu.sales)
            toolbar.setOnMenuItemClickListener(CallbackDispatcher(this, 1))
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentLaunchUtils.launch(this) {
            // Null sales info is skipped, so the text stays as laid out until info arrives; each
            // later value replaces it.
            launch { viewModel.salesInfo.filterNotNull().collect { view.requireViewById<TextView>(R.id.trialExplainerText).text = it.trialText } }
            // Any action other than Close is ignored here.
            viewModel.actions.collect { if (it == SalesAction.Close) requireActivity().finish() }
        }
    }
}
