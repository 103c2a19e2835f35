package com.belriria.student.feature.dashboard.settings.settings_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.shop.SwitchedFunction2
import app.items.ItemTypeMapper
import app.recycler.BindingListAdapter
import app.recycler.BindingViewHolder
import com.belriria.student.architecture.base.BaseFragment
import settings.SettingsItemDiff
import settings.SettingsListItem
import settings.showSettingsRow
import util.FragmentLaunchUtils

/** The settings list: a tap on a row goes to the view model through SwitchedFunction2 kind 3. Nothing in the app opens it yet. */
class SettingsFragment : BaseFragment() {

    override val viewModel: SettingsViewModel by viewModels<SettingsViewModelImpl> { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val onItemClicked = SwitchedFunction2(this, 3)
        val adapter = BindingListAdapter(SettingsItemDiff, { parent, viewType ->
            BindingViewHolder<SettingsListItem>(parent, ItemTypeMapper.layoutIdFor(viewType)) { onItemClicked(it, null) }
        }, ItemTypeMapper::viewTypeOf, ::showSettingsRow)
        (view as RecyclerView).adapter = adapter
        FragmentLaunchUtils.launch(this) { viewModel.items.collect { adapter.submitList(it) } }
    }
}
