/*
 * Shows the settings rows in a RecyclerView built in code and turns the links the view model sends
 * into navigation. onViewCreated builds the adapter, whose row taps reach the view model. It then
 * collects two flows in one scope: the rows go to the adapter, and each link goes to open, which
 * picks a destination of the nav graph.
 */
package com.belriria.student.feature.dashboard.settings.settings_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.fragment.NavHostFragment
import app.billing.shop.SwitchedFunction2
import app.items.ItemTypeMapper
import app.recycler.BindingListAdapter
import app.recycler.BindingViewHolder
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import com.belriria.student.feature.choice_dialog.ChoiceType
import kotlinx.coroutines.launch
import settings.SettingsItemDiff
import settings.SettingsLinkItem
import settings.SettingsListItem
import settings.showSettingsRow
import util.FragmentLaunchUtils

/**
 * The settings list, which the profile's settings open: a tap on a row goes to the view model
 * through SwitchedFunction2 kind 3, and the screen opens the row's link: the consent settings, the
 * Pro details, the classes, or the choice dialog that logs out.
 */
class SettingsFragment : BaseFragment() {

    override val viewModel: SettingsViewModel by viewModels<SettingsViewModelImpl> { viewModelFactory }

    /**
     * The RecyclerView is the whole view. onViewCreated casts the view back to it, so wrapping it
     * in another layout would break that cast.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One click handler is shared by every row holder, and each holder passes its bound item
        // and null.
        val onItemClicked = SwitchedFunction2(this, 3)
        val adapter = BindingListAdapter(SettingsItemDiff, { parent, viewType ->
            BindingViewHolder<SettingsListItem>(parent, ItemTypeMapper.layoutIdFor(viewType)) { onItemClicked(it, null) }
        }, ItemTypeMapper::viewTypeOf, ::showSettingsRow)
        (view as RecyclerView).adapter = adapter
        FragmentLaunchUtils.launch(this) {
            // This runs in its own coroutine because collect on a StateFlow never returns. Without
            // launch, the actions below would never be collected.
            launch { viewModel.items.collect { adapter.submitList(it) } }
            viewModel.actions.collect { open(it) }
        }
    }

    /**
     * Each SettingsLinkItem entry has its own branch, so a new entry needs one here.
     */
    private fun open(link: SettingsLinkItem) {
        val navController = NavHostFragment.findNavController(this)
        when (link) {
            SettingsLinkItem.CONSENT_SETTINGS -> navController.navigate(R.id.consentModeSettingsFragment)
            SettingsLinkItem.PRO_DETAILS -> navController.navigate(R.id.proDetailsFragment)
            SettingsLinkItem.CLASSES -> navController.navigate(R.id.classroomClassListFragment)
            SettingsLinkItem.LOGOUT -> navController.navigate(R.id.choiceFragment, bundleOf("args" to ChoiceType.Logout))
        }
    }
}
