/*
 * Loads the backend's products with their store prices, keeps one product selected and rebuilds
 * the shop list whenever either changes. refreshProducts collects the repository's product flow
 * into prices, fixes the selection and calls updateItems, which builds the items flow the screen
 * observes. Buying and restoring collect repository flows and hold isPurchasing true while they
 * run. Errors from loading, buying and restoring pass through onBillingError, which opens the
 * store error whenever the repository holds a billing error code. One-off navigation and scrolling
 * go out through the actions channel, and everything else is exposed as state flows.
 */
package app.billing.shop

import action.ActionChannel
import action.ActionChannelFactory
import android.app.Activity
import androidx.lifecycle.viewModelScope
import app.billing.repository.ProductRepository
import auth.Authenticator
import base.BaseViewModel
import com.belriria.student.R
import com.belriria.student.feature.billing.info.InfoType
import com.belriria.student.model.billing.Product
import com.belriria.student.model.billing.ShopItem
import com.belriria.student.model.billing.sales.SalesPosition
import com.belriria.student.network.error.BelririaApiError
import crashlytics.CrashlyticsLogger
import dialog.DialogData
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import user.UserRepository

/**
 * The shop: the backend's products priced by the store, one selected for purchase; buying and
 * restoring go through the store and the backend's verification. When the store refuses billing
 * the store error opens.
 */
class ShopViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    private val productRepository: ProductRepository,
    private val authenticator: Authenticator,
    private val termsAndConditionsUrl: String,
) : BaseViewModel(crashlytics, userRepository), ShopViewModel {

    /**
     * One-off events (scroll to top, web view, info pages, store error, close, back) are sent here
     * instead of being held in a state flow.
     */
    override val actions: ActionChannel<UiEvent> = ActionChannelFactory.create(this)

    private val backButtonEnabled = MutableStateFlow(false)
    /**
     * Written by setArguments and navigateToSales.
     */
    private var salesPosition: SalesPosition? = null
    /**
     * Each product mapped to its store price text, as last emitted by observeProductsFlow; the key
     * order sets both the order of product rows and which product is selected by default.
     */
    private val prices = MutableStateFlow<Map<Product, String?>>(emptyMap())
    private val selectedProduct = MutableStateFlow<Product?>(null)
    /**
     * Starts as header and footer only, so the list has its frame before the first prices arrive.
     */
    private val items = MutableStateFlow<List<ShopItem>>(listOf(ShopItem.Header, ShopItem.Footer))
    private val isPurchasing = MutableStateFlow(false)
    private val isLoading = MutableStateFlow(false)
    private val dialog = MutableStateFlow<DialogData?>(null)
    /**
     * Stays non-null after the first refreshProducts, which is how onStart tells a first start
     * from a return.
     */
    private var loading: Job? = null

    override fun setArguments(args: ShopFragmentArgs) {
        backButtonEnabled.value = args.isBackButtonEnabled
        salesPosition = args.salesPosition
    }

    override fun observeBackButtonEnabled(): StateFlow<Boolean> = backButtonEnabled.asStateFlow()
    override fun observeItems(): StateFlow<List<ShopItem>> = items.asStateFlow()
    override fun observeIsPurchasing(): StateFlow<Boolean> = isPurchasing.asStateFlow()
    override fun observeIsLoading(): StateFlow<Boolean> = isLoading.asStateFlow()
    override fun observeSelectedProduct(): StateFlow<Product?> = selectedProduct.asStateFlow()
    override fun observeDialog(): StateFlow<DialogData?> = dialog.asStateFlow()

    override fun onStart() {
        // Only the first start loads; coming back from the store error or an info page keeps the list.
        if (loading == null) refreshProducts()
    }

    override fun refreshProducts() {
        // Cancelling the previous collection keeps a single collector writing prices and the
        // loading flag; its onCompletion clears isLoading before the new onStart sets it again.
        loading?.cancel()
        loading = viewModelScope.launch {
            productRepository.observeProductsFlow()
                .onStart { isLoading.value = true }
                .handleErrors {
                    onError { error -> onBillingError(error) }
                    // A retry calls refreshProducts again, which cancels this job and starts a
                    // fresh collection.
                    retry { refreshProducts() }
                }
                .onCompletion { isLoading.value = false }
                .collect { productPrices ->
                    prices.value = productPrices
                    // A selection that is still offered is kept; otherwise the first key is taken.
                    // For example, with B selected and new keys [A, C], A becomes selected; with
                    // an empty map the selection becomes null.
                    if (selectedProduct.value !in productPrices) selectedProduct.value = productPrices.keys.firstOrNull()
                    updateItems()
                    // Sent after every emission, so each new price list is shown from its top.
                    actions.send(UiEvent.ScrollToTop)
                }
        }
    }

    override fun onRetry() = refreshProducts()

    override fun onItemClicked(item: ShopItem) {
        when (item) {
            is ShopItem.ProductItem -> item.product?.let { onProductSelected(it) }
            ShopItem.Footer -> actions.send(UiEvent.NavigateToWebView(termsAndConditionsUrl))
            // The header and the option grid react to no click.
            ShopItem.Header, ShopItem.OptionGrid -> Unit
        }
    }

    override fun onProductSelected(product: Product) {
        selectedProduct.value = product
        // The rebuild moves the selected flag to the new product's row.
        updateItems()
    }

    override fun startPurchase(product: Product) {
        // Only selects the product; the store purchase itself starts in startBillingFlow.
        onProductSelected(product)
    }

    /** Buys the selected product in the store, then has the backend verify the purchase. */
    override fun startBillingFlow(activity: Activity) {
        // With no product selected nothing is launched.
        val product = selectedProduct.value ?: return
        viewModelScope.launch {
            // The flow is collected only for its side effects and for the purchasing flag around
            // it; its values are not used.
            productRepository.launchBillingFlow(activity, product.storeId)
                .onStart { isPurchasing.value = true }
                .handleErrors { onError { error -> onBillingError(error) } }
                .onCompletion { isPurchasing.value = false }
                .collect { }
        }
    }

    override fun restorePurchases() {
        viewModelScope.launch {
            productRepository.restorePurchases()
                .onStart { isPurchasing.value = true }
                .handleErrors {
                    onError { error ->
                        if (error is BelririaApiError && error.code == 625) {
                            actions.send(UiEvent.NavigateToInfo(InfoType.RestorePurchaseError(error.message)))
                            false
                        } else {
                            onBillingError(error)
                        }
                    }
                    retry { restorePurchases() }
                }
                .onCompletion { isPurchasing.value = false }
                .collect { result ->
                    result.user?.let { userRepository.updateUser(it) }
                    actions.send(UiEvent.NavigateToInfo(InfoType.RestorePurchaseSuccess(result.result)))
                }
        }
    }

    /**
     * Sets the same state as setArguments, the back-button flag and the sales position.
     */
    override fun navigateToSales(isBackButtonEnabled: Boolean, salesPosition: SalesPosition) {
        backButtonEnabled.value = isBackButtonEnabled
        this.salesPosition = salesPosition
    }

    override fun signInWithGoogle(activity: Activity) {
        // Runs the Google login inside launchRequest, under the label "signInWithGoogle".
        launchRequest { launch("signInWithGoogle") { authenticator.loginWithGoogle(activity) } }
    }

    override fun resetPurchase() {
        // Clears only the purchase progress, while hideProgress also clears the loading flag.
        isPurchasing.value = false
    }

    override fun hideProgress() {
        isPurchasing.value = false
        isLoading.value = false
    }

    /**
     * Shows the unknown-error text with no title.
     */
    override fun showError() = showDialog(DialogData(null, R.string.error_unknown))

    override fun showDialog(dialog: DialogData) {
        this.dialog.value = dialog
    }

    override fun hideBackButton() {
        backButtonEnabled.value = false
    }

    /** The toolbar's close item ends the shop. */
    override fun onMenuItemClicked() = actions.send(UiEvent.Close)

    /** The toolbar's back button goes back to the screen that opened the shop. */
    override fun onClose() = actions.send(UiEvent.NavigateBack)

    /** A refusal by the store opens the store error; any other error goes to the default handling. */
    private fun onBillingError(error: Throwable): Boolean {
        // Decides from the repository's billing error code, not from the error passed in: with no
        // code it returns true; otherwise it sends NavigateToStoreError and returns false.
        if (productRepository.getBillingErrorCode().value == null) return true
        actions.send(UiEvent.NavigateToStoreError)
        return false
    }

    private fun updateItems() {
        // For example, prices {A: "1,99", B: "4,99"} with B selected give [Header, ProductItem(A,
        // "1,99", false), ProductItem(B, "4,99", true), Footer].
        items.value = listOf(ShopItem.Header) +
            prices.value.map { (product, price) -> ShopItem.ProductItem(product, price, product == selectedProduct.value) } +
            ShopItem.Footer
    }
}
