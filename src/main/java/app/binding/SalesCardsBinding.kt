/*
 * Binds a sales screen to a SalesViewModel: a price text, buy and restore buttons, an included
 * loading button and three included card layouts. Setting the view model or a product flow
 * emission ORs a bit into mDirtyFlags and requests a rebind. executeBindings snapshots and clears
 * those bits, re-reads the product flow when needed, and updates the price and the loading
 * button's enabled state. Click listeners and the loading button's fixed text and style are
 * applied only on a full refresh. Clicks arrive through handleClick with source ids 1 and 2 and go
 * to the view model.
 */
package app.binding

import adapters.BindingAdapters
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import androidx.lifecycle.LifecycleOwner
import callback.OnClickListener
import com.google.android.material.appbar.MaterialToolbar
import com.belriria.student.R
import com.belriria.student.model.billing.Product
import button.ButtonStyle
import sales.SalesViewModel

/**
 * Hands the views located by mapBindings to the base class by slot index; slot 9 is the included
 * loading button and slot 23 the toolbar.
 */
class SalesCardsBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : SalesCardsBindingBase(
    bindingComponent,
    root,
    bindings[4] as TextView,
    bindings[5] as ConstraintLayout,
    bindings[1] as TextView,
    bindings[25] as ConstraintLayout,
    bindings[14] as View,
    bindings[3] as TextView,
    bindings[9] as LoadingButtonBinding,
    bindings[23] as MaterialToolbar
), OnClickListener.ClickHandler {

    /**
     * Pending work: 0x1 product flow, 0x4 view model, 0x8 full refresh. It starts with every bit
     * set, and the init block narrows it to 0x8 through invalidateAll.
     */
    private var mDirtyFlags: Long = -1L
    private val mboundView0: FrameLayout
    private val mboundView2: LinearLayout
    /**
     * Header, item and footer bindings included in the LinearLayout at slot 2; this binding sets
     * no data on them and only refreshes them, polls them and gives them the lifecycle owner
     * alongside itself.
     */
    private val mboundView21: HeaderSalesCardBinding
    private val mboundView22: ItemSalesCardBinding
    private val mboundView23: FooterSalesCardBinding
    /**
     * Listeners that report source ids 1 and 2 to handleClick; a full refresh attaches them to the
     * buy and restore buttons.
     */
    private val mCallback37: View.OnClickListener
    private val mCallback38: View.OnClickListener

    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds)
    )

    /**
     * Clears the tags of the located views and registers four included bindings as children. The
     * two listeners are built before invalidateAll so that they exist when the first pass attaches
     * them.
     */
    init {
        restoreButton.tag = null
        buttonContainer.tag = null
        priceText.tag = null
        mboundView0 = bindings[0] as FrameLayout
        mboundView0.tag = null
        mboundView2 = bindings[2] as LinearLayout
        mboundView2.tag = null
        mboundView21 = bindings[6] as HeaderSalesCardBinding
        setContainedBinding(mboundView21)
        mboundView22 = bindings[7] as ItemSalesCardBinding
        setContainedBinding(mboundView22)
        mboundView23 = bindings[8] as FooterSalesCardBinding
        setContainedBinding(mboundView23)
        buyButton.tag = null
        setContainedBinding(loadingButton)
        setRootTag(root)
        mCallback37 = OnClickListener(this, 1)
        mCallback38 = OnClickListener(this, 2)
        invalidateAll()
    }

    /**
     * Accepts no variable by id and always returns false; the view model arrives only through
     * setSalesViewModel.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean = false

    /**
     * Sets 0x4, part of the 0xd product mask, so the next pass fetches the product flow from the
     * new view model and re-registers it under local id 0.
     */
    override fun setSalesViewModel(salesViewModel: SalesViewModel?) {
        this.salesViewModel = salesViewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(59)
        requestRebind()
    }

    /**
     * A product emission maps to 0x1, which re-runs only the price text and the loading button's
     * enabled state.
     */
    fun onChangeProduct(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    /**
     * Source id 1 buys and source id 2 restores. With no view model stored the click is dropped,
     * and any other id does nothing.
     */
    override fun handleClick(sourceId: Int) {
        when (sourceId) {
            0x1 -> {
                val salesViewModel: SalesViewModel? = salesViewModel
                val salesViewModelNotNull: Boolean = salesViewModel != null
                if (salesViewModelNotNull) {
                    salesViewModel?.buy()
                }
            }
            0x2 -> {
                val salesViewModel: SalesViewModel? = salesViewModel
                val salesViewModelNotNull: Boolean = salesViewModel != null
                if (salesViewModelNotNull) {
                    salesViewModel?.restore()
                }
            }
        }
    }

    /**
     * Example: after a product emission dirtyFlags is 0x1. The 0xd mask matches, so the flow is
     * re-read, while 0x8 does not, so the listeners and the fixed button setup are left as they
     * are.
     */
    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val salesViewModel: SalesViewModel? = this.salesViewModel
        var product: Product? = null
        val productFlags = 0xdL and dirtyFlags
        var hasProduct = false
        if (productFlags != 0L) {
            // A null view model or flow leaves product null, which disables the loading button
            // below.
            val productState = salesViewModel?.product()
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, productState)
            if (productState != null) {
                product = productState.value
            }
            hasProduct = product != null
        }
        // Setup that needs no data: listeners, click effects, and the loading button's idle state,
        // label and primary style.
        if ((dirtyFlags and 0x8L) != 0L) {
            restoreButton.setOnClickListener(mCallback38)
            BindingAdapters.applyClickEffect(restoreButton)
            buyButton.setOnClickListener(mCallback37)
            BindingAdapters.applyClickEffect(buyButton)
            loadingButton.setIsLoading(false)
            loadingButton.setText(root.resources.getString(R.string.sales_cards_button))
            loadingButton.setStyle(ButtonStyle.PRIMARY)
        }
        if (productFlags != 0L) {
            // A null product keeps the previous price text; only the loading button shows its
            // absence.
            if (product != null) {
                priceText.text = priceText.resources.getString(R.string.sales_cards_price, product.formattedPrice)
            }
            loadingButton.setIsEnabled(hasProduct)
        }
        // The included bindings run after this layout's own views, in the same pass.
        executeBindingsOn(mboundView21)
        executeBindingsOn(mboundView22)
        executeBindingsOn(mboundView23)
        executeBindingsOn(loadingButton)
    }

    /**
     * Reports pending work if this binding or any of its four included bindings has some.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        if (mboundView21.hasPendingBindings()) {
            return true
        }
        if (mboundView22.hasPendingBindings()) {
            return true
        }
        if (mboundView23.hasPendingBindings()) {
            return true
        }
        if (loadingButton.hasPendingBindings()) {
            return true
        }
        return false
    }

    /**
     * Replaces the flags with 0x8, which the 0xd mask also contains, so the next pass re-reads the
     * product and redoes the fixed setup; every included binding is invalidated too.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L
        }
        mboundView21.invalidateAll()
        mboundView22.invalidateAll()
        mboundView23.invalidateAll()
        loadingButton.invalidateAll()
        requestRebind()
    }

    // Marks the matching dirty bit when an observed field changes.
    override fun onFieldChange(localFieldId: Int, value: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeProduct(fieldId)
            }
            1 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x2L
                    }
                    return true
                }
            }
        }
        // Other local ids and non-zero field ids request no rebind.
        return false
    }

    /**
     * Passes the owner on to all four included bindings.
     */
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        mboundView21.setLifecycleOwner(lifecycleOwner)
        mboundView22.setLifecycleOwner(lifecycleOwner)
        mboundView23.setLifecycleOwner(lifecycleOwner)
        loadingButton.setLifecycleOwner(lifecycleOwner)
    }

    companion object {
        private val sIncludes = ViewDataBinding.IncludedLayouts(27)
        private val sViewsWithIds: SparseIntArray

        init {
            // The LinearLayout at slot 2 holds the three card layouts in slots 6 to 8, and the
            // view at slot 5 holds loading_button in slot 9.
            sIncludes.setIncludes(
                2,
                arrayOf("header_sales_card", "item_sales_card", "footer_sales_card"),
                intArrayOf(6, 7, 8),
                intArrayOf(R.layout.header_sales_card, R.layout.item_sales_card, R.layout.footer_sales_card)
            )
            sIncludes.setIncludes(5, arrayOf("loading_button"), intArrayOf(9), intArrayOf(2131558654))
            // Views with ids are located into slots 10 to 26, of which slots 14, 23 and 25 go to
            // the base class.
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.termsTopGuideline, 10)
            sViewsWithIds.put(R.id.salesCardsScroll, 11)
            sViewsWithIds.put(R.id.salesCardsSpace12, 12)
            sViewsWithIds.put(R.id.salesCardsSpace13, 13)
            sViewsWithIds.put(R.id.salesCardsDivider, 14)
            sViewsWithIds.put(R.id.salesCardsSpace15, 15)
            sViewsWithIds.put(R.id.classroomJoinTitle, 16)
            sViewsWithIds.put(R.id.salesCardsSpace17, 17)
            sViewsWithIds.put(R.id.salesCardsSpace18, 18)
            sViewsWithIds.put(R.id.salesCardsSpace19, 19)
            sViewsWithIds.put(R.id.salesCardsSpace20, 20)
            sViewsWithIds.put(R.id.salesCardsSpace21, 21)
            sViewsWithIds.put(R.id.appBar, 22)
            sViewsWithIds.put(R.id.toolbar, 23)
            sViewsWithIds.put(R.id.salesCardsSpace24, 24)
            sViewsWithIds.put(R.id.salesCardsContent, 25)
            sViewsWithIds.put(R.id.salesCardsSpace26, 26)
        }
    }
}
