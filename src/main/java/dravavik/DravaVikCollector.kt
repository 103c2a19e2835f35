/*
 * Listens to the consent-mode settings fragment's view-model actions and closes that screen when a
 * Close action arrives.
 */
package dravavik

import app.provider.ScreenCloser
import com.belriria.student.feature.dashboard.settings.consent_settings.ConsentModeSettingsFragment
import kotlinx.coroutines.flow.collectLatest

class DravaVikCollector(
    private val view: ConsentModeSettingsFragment,
) {

    /**
     * Suspends for as long as the actions flow keeps being collected, and collectLatest cancels an
     * unfinished handler once a newer action arrives.
     */
    suspend fun subscribeToActions() {
        with(view) {
            viewModel.actions
                .collectLatest { action ->
                    when (action) {
                        ConsentAction.Close -> {
                            ScreenCloser.of(view).close()
                        }
                    }
                }
        }
    }
}
