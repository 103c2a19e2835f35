/*
 * Handles the shop screen's one-off UI events: each value the view model emits is cast to UiEvent
 * and turned into finishing the activity, navigating through the fragment's NavController, opening
 * a URL, scrolling the list or changing back-press handling. It runs on whatever coroutine
 * collects the actions flow, which ShopActionsCoroutine provides.
 */
package app.billing.shop

import androidx.activity.addCallback
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.NavHostFragment
import browser.openUrl
import com.belriria.student.R
import com.belriria.student.feature.billing.shop.ShopFragment
import directions.ShopToProductAction
import directions.ShopToProductDetailsAction
import kotlinx.coroutines.flow.FlowCollector
import navigation.safeNavigate
import windowutils.interceptBackPress

class ShopActionCollector<T>(
    private val fragment: ShopFragment
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not a UiEvent throws ClassCastException here, which ends the collecting
        // coroutine.
        when (val event = value as UiEvent) {
            is UiEvent.Close -> fragment.requireActivity().finish()
            is UiEvent.NavigateToPriceCommunication -> {
                // Navigation goes through safeNavigate, never the NavController directly.
                safeNavigate(
                    NavHostFragment.findNavController(fragment),
                    ShopToProductAction(event.product)
                )
            }

            is UiEvent.NavigateToFamilyProductInfo -> {
                safeNavigate(
                    NavHostFragment.findNavController(fragment),
                    ShopToProductDetailsAction(event.product)
                )
            }

            is UiEvent.NavigateToWebView -> openUrl(
                fragment.requireActivity(),
                event.url,
                null
            )

            is UiEvent.NavigateToWelcomePro -> {
                safeNavigate(
                    NavHostFragment.findNavController(fragment),
                    ActionOnlyNavDirections(R.id.a_dest_shop_to_welcome_pro)
                )
            }

            is UiEvent.NavigateToInfo -> {
                safeNavigate(
                    NavHostFragment.findNavController(fragment),
                    ShopToInfoFragmentAction(event.infoType)
                )
            }

            is UiEvent.ScrollToTop -> fragment.binding.list.scrollToPosition(0)
            is UiEvent.DisableBackNavigation -> interceptBackPress(fragment.requireActivity())
            is UiEvent.EnableBackNavigation -> {
                // Each EnableBackNavigation adds one more callback, and the dispatcher runs the
                // most recently added enabled callback, which hides progress through kind 0 and
                // consumes the press.
                val onBackPressed = ActionHandlerFunction(fragment, 0)
                // Owned by the fragment's view, the callback is removed when the view is
                // destroyed, so it does not keep the fragment or outlive it.
                fragment.requireActivity().onBackPressedDispatcher.addCallback(fragment.viewLifecycleOwner) {
                    onBackPressed(this)
                }
            }

            // Matched by equality rather than a type check, so this event carries no data.
            UiEvent.NavigateToStoreError -> {
                safeNavigate(
                    NavHostFragment.findNavController(fragment),
                    ActionOnlyNavDirections(R.id.a_dest_shop_to_store_error)
                )
            }

            // Pops the current destination through popBackStack() instead of finishing the activity, unlike
            // Close.
            UiEvent.NavigateBack -> NavHostFragment.findNavController(fragment).popBackStack()
        }
    }
}
