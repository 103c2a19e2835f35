/*
 * Copies the highlighted product's price from each price map the product repository emits into the
 * view model's price flow, until collection stops.
 */
package app.purchase

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Loads the highlighted product's price (UiActionHandler kind 13, "getHighlightedProductPrice"). */
class HighlightedPriceLoader(
    private val viewModel: ProductPriceViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no product set there is nothing to price, so nothing is collected.
        val product = viewModel.highlightedProduct ?: return
        viewModel.productRepository.observeProductPrice(product).collect { prices ->
            viewModel._highlightedProductPrice.value = prices[product]
        }
    }
}
