/*
 * Backs a consent settings screen with two switches, analytical and marketing consent, separated
 * by a menu header item. Two boolean state flows hold the switch values: init seeds them from the
 * user settings repository, switch changes overwrite them, and items rebuilds the three-item list
 * from them. Saving writes both values together as one map, shows loading while the write runs and
 * sends Close through the action channel.
 */
package dravavik

import action.ActionChannelFactory
import usersettings.UserSettingKey
import usersettings.UserSettingsRepository
import crashlytics.CrashlyticsLogger
import base.BaseViewModel
import settings.SettingItem
import settings.SettingsHeaderItem
import settings.SettingsHeaderType
import settings.SettingsListItem
import user.UserRepository
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch

class ConsentModeSettingsViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    private val userSettingsRepository: UserSettingsRepository,
) : BaseViewModel(crashlytics, userRepository), ConsentModeSettingsViewModel {

    private val actionChannel = ActionChannelFactory.create<ConsentAction>(this)
    override val actions = actionChannel
    private val _isLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val isAnalyticalConsentAccepted = MutableStateFlow(false)
    private val isMarketingConsentAccepted = MutableStateFlow(false)

    /**
     * Before the combined flow is collected, items holds an empty list; because both sources start
     * at false, the first list built shows both switches off, and a new list is built whenever
     * either flag changes.
     */
    override val items: StateFlow<List<SettingsListItem>> = combine(
        isAnalyticalConsentAccepted, isMarketingConsentAccepted
    ) { menuAnalyticalCookiesConsent, menuMarketingCookiesConsent ->
        listOf(
            SettingItem.AnalyticalConsentItem(menuAnalyticalCookiesConsent),
            SettingsHeaderItem(SettingsHeaderType.MENU),
            SettingItem.MarketingConsentItem(menuMarketingCookiesConsent),
        )
    }.stateIn(viewModelScope, sharingStarted(), emptyList())

    init {
        viewModelScope.launch {
            // Each stored value is read once through first(), analytical before marketing, with
            // false as the default, so later changes in the repository do not reach these flags.
            isAnalyticalConsentAccepted.value = userSettingsRepository.getSetting(
                UserSettingKey.ANALYTICAL_CONSENT_ACCEPTED,
                defaultValue = false
            ).first()

            isMarketingConsentAccepted.value = userSettingsRepository.getSetting(
                UserSettingKey.MARKETING_CONSENT_ACCEPTED,
                defaultValue = false
            ).first()
        }
    }

    override fun onSaveButtonClicked() {
        viewModelScope.launch {
            // Reading first() on each state flow takes its current value, so the save uses the
            // switch states as they stand when the click is handled.
            val settingsToUpdate = mapOf(
                UserSettingKey.ANALYTICAL_CONSENT_ACCEPTED to isAnalyticalConsentAccepted.first(),
                UserSettingKey.MARKETING_CONSENT_ACCEPTED to isMarketingConsentAccepted.first(),
            )
            // Loading is cleared on completion, whether the save succeeded or failed, and Close is
            // sent for each emission of the save flow.
            userSettingsRepository.update(settingsToUpdate)
                .onStart { _isLoading.value = true }
                // On failure, saving can be retried
                .handleErrors { retry { onSaveButtonClicked() } }
                .onCompletion { _isLoading.value = false }
                .collectLatest {
                    actionChannel.send(ConsentAction.Close)
                }
        }
    }

    override fun onItemSwitchStateChanged(settingsListItem: SettingItem, newValue: Boolean) {
        viewModelScope.launch {
            // The item's subtype selects which backing flag to change; the boolean carried inside
            // the item is not read.
            val consentState = when (settingsListItem) {
                is SettingItem.AnalyticalConsentItem -> isAnalyticalConsentAccepted
                is SettingItem.MarketingConsentItem -> isMarketingConsentAccepted
                else -> {
                    // The exception is raised inside the launched coroutine, so it does not
                    // propagate to the caller of this method.
                    throw IllegalArgumentException("Setting item ${settingsListItem::class} not handled in ConsentModeSettingsViewModel")
                }
            }
            if (consentState.first() != newValue) {
                consentState.value = newValue
            }
        }
    }
}
