/*
 * Holds the highlighted product and the price flow the screen observes. Setting a product starts a
 * request that fills the flow. HighlightedPriceLoader reads highlightedProduct and writes
 * _highlightedProductPrice from outside this class, so both are internal.
 */
package app.purchase

import app.billing.repository.ProductRepository
import app.support.UiActionHandler
import base.BaseViewModel
import com.belriria.student.model.billing.Product
import crashlytics.CrashlyticsLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import user.UserRepository

/** The price of the product an offer highlights, as the store formats it; null until it is known. */
class ProductPriceViewModel(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    internal val productRepository: ProductRepository,
) : BaseViewModel(crashlytics, userRepository) {

    internal val _highlightedProductPrice = MutableStateFlow<String?>(null)
    val highlightedProductPrice: StateFlow<String?> = _highlightedProductPrice.asStateFlow()

    internal var highlightedProduct: Product? = null

    fun setHighlightedProduct(product: Product) {
        // The product is set before launching, because the price loader returns at once when this
        // is null.
        highlightedProduct = product
        launchRequest(UiActionHandler(this, 13))
    }
}
