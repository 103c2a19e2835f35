package app.binding

import adapters.BindingAdapters
import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import androidx.lifecycle.LifecycleOwner
import callback.ClickCallback
import callback.InvokeCallback
import com.google.android.material.appbar.MaterialToolbar
import com.belriria.student.BR
import com.belriria.student.R
import com.belriria.student.model.user.ActivationType
import com.belriria.student.model.user.User
import subscription.SubscriptionViewModel
import textutils.TextUnderlines
import button.ButtonStyle

/**
 * Binds the subscription card. The view model's user and loading-state flows drive the upgrade
 * button, pro card and support text. proCard and upgradeBtn are included bindings whose executeBindingsOn() runs
 * at the end of every executeBindings() pass.
 */
public class SubscriptionCardBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : BaseSubscriptionCardBinding(
    bindingComponent,
    root,
    bindings[4] as LoadingButtonBinding?,
    bindings[3] as ProCardBinding?,
    bindings[2] as TextView?,
    bindings[8] as MaterialToolbar?
), InvokeCallback.Listener, ClickCallback.Listener {
  // Dirty bits: 0x1 pro card, 0x2 user, 0x4 loading state, 0x8 upgrade button,
  // 0x10 view model, 0x20 initial binding.
  private var mDirtyFlags: Long = -1L

  private val mboundView0: CoordinatorLayout

  private val mboundView1: ConstraintLayout

  private val mCallback12: () -> Unit

  private val mCallback13: View.OnClickListener

  public constructor(bindingComponent: DataBindingComponent?, root: View) :
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes,
      sViewsWithIds))

  init {
    setContainedBinding(upgradeBtn)
    this.mboundView0 = bindings[0] as CoordinatorLayout
    this.mboundView0.setTag(null)
    this.mboundView1 = bindings[1] as ConstraintLayout
    this.mboundView1.setTag(null)
    setContainedBinding(proCard)
    this.support.setTag(null)
    setRootTag(root)
    // listeners
    mCallback12 = InvokeCallback(this, 1)
    // Source ids 1 and 2 tell the upgrade and support callbacks apart. Both must exist before the
    // first executeBindings() pass hands them out under the 0x20 bit.
    mCallback13 = ClickCallback(this, 2)
    invalidateAll()
  }

  public override fun setVariable(variableId: Int, variable: Any?): Boolean {
    return false
  }

  /**
   * 0x10 is in both the user mask (0x32) and the loading mask (0x34), so a new view model
   * re-registers and re-reads both flows.
   */
  public override fun setViewModel(viewModel: SubscriptionViewModel?) {
    this.viewModel = viewModel
    synchronized(this) {
        mDirtyFlags = mDirtyFlags or 0x10L
    }
    notifyPropertyChanged(BR.viewModel)
    requestRebind()
  }

  public fun onChangeProCard(fieldId: Int): Boolean {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        return true
    }
    return false
  }

  public fun onChangeLoadingState(fieldId: Int): Boolean {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        return true
    }
    return false
  }

  public fun onChangeUser(fieldId: Int): Boolean {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        return true
    }
    return false
  }

  /**
   * A click while no view model is set is dropped. sourceId is not checked.
   */
  override fun onUpgradeClicked(sourceId: Int) {
    val vm = viewModel
    if (vm != null) {
        vm.onUpgradeClick()
    }
  }

  override fun onSecondaryActionClicked() {
    val vm = viewModel
    if (vm != null) {
        vm.onSupportClick()
    }
  }

  public override fun executeBindings() {
    // Flags are read and cleared under the lock before any view is touched. A change arriving
    // mid-pass sets its bit again and is applied on the next pass instead of being lost.
    val dirtyFlags: Long = synchronized(this) {
        val flags = mDirtyFlags
        mDirtyFlags = 0L
        flags
    }
    val viewModel: SubscriptionViewModel? = this.viewModel
    var user: User? = null
    var loadingState = false
    // 0x36 is the union of 0x32 and 0x34. Pro-card (0x1) and upgrade-button (0x8) changes skip
    // every block below and only reach the executeBindingsOn() calls at the end.
    if ((dirtyFlags and 0x36L) != 0L) {
        if ((dirtyFlags and 0x32L) != 0L) {
            val userFlow = viewModel?.user
            // Registration id 1 must match the user branch in onFieldChange(), which sets 0x2.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, userFlow)
            user = userFlow?.value
        }
        if ((dirtyFlags and 0x34L) != 0L) {
            val loadingStateFlow = viewModel?.loadingState
            ViewDataBindingKtx.updateStateFlowRegistration(this, 2, loadingStateFlow)
            // Registration id 2 matches the loading branch in onFieldChange(). safeUnbox turns a null flow or
            // null value into false.
            loadingState = ViewDataBinding.safeUnbox(loadingStateFlow?.value)
        }
    }
    // Only invalidateAll() and the initial -1 flags set 0x20, so this one-time setup never reruns on a plain
    // data change.
    if ((dirtyFlags and 0x20L) != 0L) {
        this.upgradeBtn.setUpgradeActionVisible(true)
        this.upgradeBtn.setWithFrame(false)
        this.upgradeBtn.setText(root.resources.getString(R.string.pro_details_manage))
        this.upgradeBtn.setOnClick(mCallback12)
        this.upgradeBtn.setStyle(ButtonStyle.PRIMARY)
        this.support.setOnClickListener(mCallback13)
        val fullText = this.support.resources.getString(R.string.shop_restore)
        val underlineText = this.support.resources.getString(R.string.shop_restore)
        TextUnderlines.underline(this.support, fullText, underlineText)
    }
    if ((dirtyFlags and 0x32L) != 0L) {
        // The upgrade button is hidden for missing users, DKT members and coupon activations
        this.upgradeBtn.root.visibility = if (user == null || user.isDktMember
                || user.subscriptionState.payment.activationType == ActivationType.COUPON) View.GONE else View.VISIBLE
        this.proCard.setUser(user)
    }
    if ((dirtyFlags and 0x34L) != 0L) {
        // Enabled while nothing is loading.
        BindingAdapters.setEnabled(this.support, !loadingState)
    }
    executeBindingsOn(this.proCard)
    executeBindingsOn(this.upgradeBtn)
  }

  /**
   * The lock guards only this binding's own flags. Pending work in either include also counts.
   */
  public override fun hasPendingBindings(): Boolean {
    synchronized(this) {
        if (mDirtyFlags != 0L) {
            return true
        }
    }
    if (proCard.hasPendingBindings()) {
        return true
    }
    if (upgradeBtn.hasPendingBindings()) {
        return true
    }
    return false
  }

  public override fun invalidateAll() {
    synchronized(this) {
        // This assigns rather than ORs. 0x20 is in every mask, so the next pass redoes every
        // block, including the one-time setup.
        mDirtyFlags = 32L
    }
    proCard.invalidateAll()
    upgradeBtn.invalidateAll()
    requestRebind()
  }

  /**
   * localFieldId 0 is the pro card, 1 the user flow, 2 the loading flow and 3 the upgrade button.
   * Only fieldId 0 marks dirty.
   */
  public override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
    when (localFieldId) {
      0 -> {
        return onChangeProCard(fieldId)
      }
      1 -> {
        return onChangeUser(fieldId)
      }
      2 -> {
        return onChangeLoadingState(fieldId)
      }
      3 -> {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
      }
    }
    return false
  }

  public override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
    super.setLifecycleOwner(lifecycleOwner)
    proCard.setLifecycleOwner(lifecycleOwner)
    upgradeBtn.setLifecycleOwner(lifecycleOwner)
  }

  companion object {
    private val sIncludes: ViewDataBinding.IncludedLayouts = ViewDataBinding.IncludedLayouts(9)
    private val sViewsWithIds: SparseIntArray

    init {
        // The includes hosted in slot 1 fill slots 3 and 4, which the constructor reads as
        // ProCardBinding and LoadingButtonBinding.
        sIncludes.setIncludes(1, arrayOf("pro_card",
                        "loading_button"),
                            intArrayOf(3, 4), intArrayOf(R.layout.pro_card,
                        R.layout.loading_button))
        sViewsWithIds = SparseIntArray()
        sViewsWithIds.put(R.id.coordinator_layout, 5)
        sViewsWithIds.put(R.id.constraint_layout, 6)
        sViewsWithIds.put(R.id.txt_text, 7)
        sViewsWithIds.put(R.id.toolbar, 8)
    }
  }
}
