package app.billing.shop

import androidx.activity.addCallback
import browser.openUrl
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
        // Every emitted value must be a UiEvent, or this cast throws.
        when (val event = value as UiEvent) {
            is UiEvent.Close -> fragment.requireActivity().finish()
            is UiEvent.OpenProduct -> {
                safeNavigate(
                    S1.c_2.a(fragment),
                    ShopToProductAction(event.product)
                )
            }

            is UiEvent.OpenProductDetails -> {
                safeNavigate(
                    S1.c_2.a(fragment),
                    ShopToProductDetailsAction(event.product)
                )
            }

            is UiEvent.OpenUrl -> openUrl(
                fragment.requireActivity(),
                event.url,
                null
            )

            is UiEvent.OpenDestination -> {
                safeNavigate(
                    S1.c_2.a(fragment),
                    Q1.a_2(2131361893)
                )
            }

            is UiEvent.OpenInfo -> {
                safeNavigate(
                    S1.c_2.a(fragment),
                    ShopToInfoFragmentAction(event.infoType)
                )
            }

            is UiEvent.FetchProducts -> fragment.binding.list.y0(0)
            is UiEvent.RemoveWindowForLoading -> interceptBackPress(fragment.requireActivity())
            is UiEvent.ObserveNetworkError -> {
                // Back presses now run ActionHandlerFunction kind 0, which hides the shop
                // progress.
                val onBackPressed = ActionHandlerFunction(fragment, 0)
                // With a null owner, the callback is not tied to a lifecycle. Each
                // ObserveNetworkError event adds another callback, and none is removed here.
                fragment.requireActivity().onBackPressedDispatcher.addCallback(null) {
                    onBackPressed(this)
                }
            }

            UiEvent.ListenToReceipts -> {
                safeNavigate(
                    S1.c_2.a(fragment),
                    Q1.a_2(2131361890)
                )
            }

            // Pops the current destination through p() instead of finishing the activity, unlike
            // Close.
            UiEvent.NavigateBack -> S1.c_2.a(fragment).p()
        }
    }
}
