package com.belriria.student.feature.dashboard.settings.consent_settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.binding.LoadingButtonBinding
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import com.google.android.material.switchmaterial.SwitchMaterial
import dravavik.ConsentModeSettingsViewModel
import dravavik.ConsentModeSettingsViewModelImpl
import dravavik.DravaVikCollector
import kotlinx.coroutines.launch
import settings.SettingItem
import settings.SettingsHeaderItem
import settings.SettingsListItem
import util.FragmentLaunchUtils

/**
 * The consent settings: a switch for the analytics consent and one for the marketing consent under
 * a header, and a save button; once saved the screen closes.
 */
class ConsentModeSettingsFragment : BaseFragment() {

    override val viewModel: ConsentModeSettingsViewModel by viewModels<ConsentModeSettingsViewModelImpl> { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_consent_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.requireViewById<LinearLayout>(R.id.consentItems)
        val saveButton = DataBindingUtil.bind<LoadingButtonBinding>(view.requireViewById(R.id.consentSaveButton))!!
        saveButton.setText(getString(R.string.consent_settings_save))
        saveButton.setIsEnabled(true)
        saveButton.setOnClick { viewModel.onSaveButtonClicked() }
        FragmentLaunchUtils.launch(this) {
            launch { viewModel.items.collect { items -> showItems(list, items) } }
            launch { viewModel.isLoading.collect { saveButton.setIsLoading(it) } }
            DravaVikCollector(this@ConsentModeSettingsFragment).subscribeToActions()
        }
    }

    private fun showItems(list: LinearLayout, items: List<SettingsListItem>) {
        list.removeAllViews()
        items.forEach { item ->
            list.addView(
                when (item) {
                    is SettingItem -> SwitchMaterial(requireContext()).apply {
                        setText(
                            if (item is SettingItem.AnalyticalConsentItem) R.string.consent_analytics else R.string.consent_marketing
                        )
                        isChecked = item.isChecked
                        setOnCheckedChangeListener { _, checked -> viewModel.onItemSwitchStateChanged(item, checked) }
                    }
                    is SettingsHeaderItem -> TextView(requireContext()).apply { setText(R.string.consent_settings_header) }
                    else -> error("No row for $item")
                }
            )
        }
    }
}
