/*
 * Shows the consent settings as a list with a save button, both fed by the view model. List rows
 * come from viewModel.items. The save button is bound to its own layout and follows the view
 * model's loading state. DravaVikCollector subscribes to the view model's actions in the same
 * view-scoped coroutine.
 */
package com.belriria.student.feature.dashboard.settings.consent_settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.LoadingButtonBinding
import app.items.ItemTypeMapper
import app.recycler.BindingListAdapter
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import dravavik.ConsentModeSettingsViewModel
import dravavik.ConsentModeSettingsViewModelImpl
import dravavik.DravaVikCollector
import dravavik.FragmentCallbackDispatcher
import kotlinx.coroutines.launch
import settings.SettingItem
import settings.SettingsItemDiff
import settings.SettingsListItem
import settings.showSettingsRow
import util.FragmentLaunchUtils

/**
 * The consent settings: a checkbox row for the analytics consent and one for the marketing consent
 * under a header (a tap on a row switches it), and a save button; once saved the screen closes.
 */
class ConsentModeSettingsFragment : BaseFragment() {

    override val viewModel: ConsentModeSettingsViewModel by viewModels<ConsentModeSettingsViewModelImpl> { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_consent_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.requireViewById<RecyclerView>(R.id.consentItems)
        // Rows are diffed with SettingsItemDiff and typed through ItemTypeMapper. Row callbacks go
        // out through FragmentCallbackDispatcher.
        val adapter = BindingListAdapter(SettingsItemDiff, FragmentCallbackDispatcher(this, 0), ItemTypeMapper::viewTypeOf, ::showSettingsRow)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        // Binds the button's own included layout. The !! relies on that view being a data binding
        // layout.
        val saveButton = DataBindingUtil.bind<LoadingButtonBinding>(view.requireViewById(R.id.consentSaveButton))!!
        saveButton.setText(getString(R.string.consent_settings_save))
        // Enabled from the start; while a save runs, isLoading drives the button's loading state.
        saveButton.setIsEnabled(true)
        saveButton.setOnClick { viewModel.onSaveButtonClicked() }
        FragmentLaunchUtils.launch(this) {
            launch { viewModel.items.collect { adapter.submitList(it) } }
            launch { viewModel.isLoading.collect { saveButton.setIsLoading(it) } }
            DravaVikCollector(this@ConsentModeSettingsFragment).subscribeToActions()
        }
    }

    /** A tapped switch row turns its consent over. */
    fun onViewClicked(item: SettingsListItem) {
        // Only SettingItem rows switch. The new state is the opposite of what the row shows now; a
        // checked row, for example, sends false.
        if (item is SettingItem) viewModel.onItemSwitchStateChanged(item, !item.isChecked)
    }
}
