package app.binding

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.google.android.material.appbar.MaterialToolbar
import sales.SalesViewModel

/**
 * Base of the sales cards binding (fragment_onboarding_sales), as the data-binding generator
 * writes it: the price, the buy and restore buttons, the loading button's container and the
 * toolbar. SalesCardsBinding is its implementation.
 */
abstract class SalesCardsBindingBase(
    bindingComponent: DataBindingComponent?,
    root: View,
    @JvmField val restoreButton: TextView,
    @JvmField val buttonContainer: ConstraintLayout,
    @JvmField val priceText: TextView,
    @JvmField val salesCardsContent: ConstraintLayout,
    @JvmField val salesCardsDivider: View,
    @JvmField val buyButton: TextView,
    @JvmField val loadingButton: LoadingButtonBinding,
    @JvmField val toolbar: MaterialToolbar,
) : ViewDataBinding(bindingComponent, root, 2) {

    @JvmField
    protected var salesViewModel: SalesViewModel? = null

    abstract fun setSalesViewModel(salesViewModel: SalesViewModel?)
}
