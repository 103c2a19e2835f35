/*
 * Keeps the shop toolbar's back navigation in step with the view model: collect() subscribes to
 * the back-button flag, and the nested collector either wires a click listener or clears the icon
 * for each value.
 */
package app.billing.shop

import com.belriria.student.feature.billing.shop.ShopFragment
import kotlinx.coroutines.flow.FlowCollector

class BackButtonVisibilityCollector(private val fragment: ShopFragment) {
    /**
     * A StateFlow never completes, so this suspends until the calling coroutine is cancelled.
     */
    suspend fun collect() {
        fragment.viewModel.observeBackButtonEnabled().collect(BackButtonVisibilityHandler(fragment))
    }

    class BackButtonVisibilityHandler(private val fragment: ShopFragment) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            if (value) {
                // Only the click listener is set here; this branch assigns no icon.
                fragment.binding.toolbar.setNavigationOnClickListener(ShopFragmentClickListener(fragment, 0))
            } else {
                // A disabled back button hides the toolbar's navigation icon
                fragment.binding.toolbar.navigationIcon = null
            }
        }
    }
}
