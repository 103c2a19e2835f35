package app.billing.shop

import Dd.B0_2
import android.app.Activity
import base.FlashCardModelSource
import billing.ShopItem
import com.belriria.student.model.billing.Product
import com.belriria.student.model.billing.sales.SalesPosition
import common.ActionHandler
import dialog.DialogData

interface ShopViewModel : FlashCardModelSource, ActionHandler<ShopAction> {
    /**
     * BackButtonVisibilityCollector reads this: true installs the navigation click listener, false
     * clears the icon.
     */
    fun observeBackButtonEnabled(): B0_2<Boolean>
    fun navigateToSales(isBackButtonEnabled: Boolean, salesPosition: SalesPosition)
    fun observeItems(): B0_2<List<ShopItem>>
    fun onItemClicked(item: ShopItem)
    fun observeIsPurchasing(): B0_2<Boolean>
    fun observeIsLoading(): B0_2<Boolean>
    fun onRetry()
    fun signInWithGoogle(activity: Activity)
    /**
     * Emits a nullable product, so collectors must handle null.
     */
    fun observeSelectedProduct(): B0_2<Product?>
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
}
