package com.belriria.student.feature.dashboard.settings.settings_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.shop.SwitchedFunction2
import app.binding.TitledCheckboxBinding
import app.items.ItemTypeMapper
import app.recycler.BindingListAdapter
import app.recycler.BindingViewHolder
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import settings.SettingItem
import settings.SettingsListItem
import util.FragmentLaunchUtils

/** The settings list: a tap on a row goes to the view model through SwitchedFunction2 kind 3. Nothing in the app opens it yet. */
class SettingsFragment : BaseFragment() {

    override val viewModel: SettingsViewModel by viewModels<SettingsViewModelImpl> { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val onItemClicked = SwitchedFunction2(this, 3)
        val adapter = BindingListAdapter(SameItem, { parent, viewType ->
            BindingViewHolder<SettingsListItem>(parent, ItemTypeMapper.layoutIdFor(viewType)) { onItemClicked(it, null) }
        }, ItemTypeMapper::viewTypeOf, ::showItem)
        (view as RecyclerView).adapter = adapter
        FragmentLaunchUtils.launch(this) { viewModel.items.collect { adapter.submitList(it) } }
    }

    private fun showItem(holder: BindingViewHolder<SettingsListItem>, item: SettingsListItem) {
        if (item !is SettingItem) return (holder.itemView as TextView).setText(R.string.consent_settings_header)
        (holder.binding as TitledCheckboxBinding).run {
            setTitle(getString(if (item is SettingItem.AnalyticalConsentItem) R.string.consent_analytics else R.string.consent_marketing))
            setIsChecked(item.isChecked)
            // The row takes the tap.
            checkbox.isClickable = false
            executePendingBindings()
        }
    }

    private object SameItem : DiffUtil.ItemCallback<SettingsListItem>() {
        override fun areItemsTheSame(oldItem: SettingsListItem, newItem: SettingsListItem) = oldItem::class == newItem::class

        override fun areContentsTheSame(oldItem: SettingsListItem, newItem: SettingsListItem) = oldItem == newItem
    }
}
