package primary

import kotlinx.coroutines.flow.StateFlow

/** What a primary button row shows (its title and button text) and its click. */
interface PrimaryButtonViewModel {
    fun getTitle(): StateFlow<String>

    fun getButtonText(): StateFlow<String>

    fun onPrimaryButtonClicked()
}
