/*
 * Declares the shop screen's view-model contract. State is exposed as StateFlows for the screen to
 * collect: the back-button flag, items, loading, purchasing, selected product and dialog. The
 * other methods take user, lifecycle and purchase input. The interface also receives UiEvent
 * actions through ActionHandler.
 */
package app.billing.shop

import kotlinx.coroutines.flow.StateFlow
import android.app.Activity
import base.ScreenViewModel
import com.belriria.student.model.billing.ShopItem
import com.belriria.student.model.billing.Product
import com.belriria.student.model.billing.sales.SalesPosition
import action.ActionHandler
import dialog.DialogData

interface ShopViewModel : ScreenViewModel, ActionHandler<UiEvent> {
    /**
     * BackButtonVisibilityCollector collects this: true attaches the navigation listener, and
     * false clears the toolbar's navigation icon.
     */
    fun observeBackButtonEnabled(): StateFlow<Boolean>
    fun navigateToSales(isBackButtonEnabled: Boolean, salesPosition: SalesPosition)
    fun observeItems(): StateFlow<List<ShopItem>>
    fun onItemClicked(item: ShopItem)
    fun observeIsPurchasing(): StateFlow<Boolean>
    fun observeIsLoading(): StateFlow<Boolean>
    fun onRetry()
    fun signInWithGoogle(activity: Activity)
    fun observeSelectedProduct(): StateFlow<Product?>
    fun onProductSelected(product: Product)
    fun startPurchase(product: Product)
    fun refreshProducts()
    fun restorePurchases()
    fun resetPurchase()
    fun hideProgress()
    fun showError()
    fun showDialog(dialog: DialogData)
    fun onStart()
    fun hideBackButton()
    fun onClose()
    fun onMenuItemClicked()
    fun startBillingFlow(activity: Activity)
    /**
     * This takes the values decoded by ShopFragmentArgs.fromBundle, where an absent flag arrives
     * as false and an absent position as null.
     */
    fun setArguments(args: ShopFragmentArgs)
    fun observeDialog(): StateFlow<DialogData?>
}
