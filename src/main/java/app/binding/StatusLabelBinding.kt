/*
 * Turns a StatusLabelItem into a label's background, text and text colour, and copies the item's
 * animation string as text into a second view. setVariable() or invalidateAll() set a bit in
 * mDirtyFlags and request a rebind. executeBindings() clears the flags under the lock and redraws
 * only when an item with a non-null state is present.
 */
package app.binding

import androidx.core.content.ContextCompat
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import com.belriria.student.BR
import com.belriria.student.R
import statuslabel.StatusLabelItem
import statuslabel.StatusLabelState

/**
 * Binds a status label from a StatusLabelItem. It has no includes and no observed fields, so only
 * setVariable() and invalidateAll() mark it dirty.
 */
public class StatusLabelBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : BaseStatusLabelBinding(bindingComponent, root, bindings[2] as TextView?, bindings[1] as TextView?) {
  // Dirty bits: 0x1 item, 0x2 initial binding.
  private var mDirtyFlags: Long = -1L

  /**
   * The root LinearLayout from slot 0 is kept here only so its tag can be cleared during init.
   */
  private val mboundView0: LinearLayout

  public constructor(bindingComponent: DataBindingComponent?, root: View) :
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null,
      null))

  init {
    this.label.setTag(null)
    this.lottie.setTag(null)
    this.mboundView0 = bindings[0] as LinearLayout
    this.mboundView0.setTag(null)
    setRootTag(root)
    invalidateAll()
  }

  /**
   * Every variableId is treated as the item: the value is stored, bit 0x1 is set, BR.item is
   * notified and the call always returns true.
   */
  public override fun setVariable(variableId: Int, variable: Any?): Boolean {
    this.mItem = variable as StatusLabelItem?
    synchronized(this) {
        mDirtyFlags = mDirtyFlags or 0x1L
    }
    notifyPropertyChanged(BR.item)
    requestRebind()
    return true
  }

  public override fun executeBindings() {
    val dirtyFlags: Long = synchronized(this) {
        val flags = mDirtyFlags
        mDirtyFlags = 0L
        flags
    }
    val item: StatusLabelItem? = mItem
    // 0x3 is item or initial binding, so every pass after setVariable() or invalidateAll() redraws everything.
    val itemDirty = dirtyFlags and 0x3L
    var itemLabel: String? = null
    var itemAnimation: String? = null
    var itemState: StatusLabelState? = null
    if (itemDirty != 0L && item != null) {
        itemLabel = item.label
        itemAnimation = item.animation
        itemState = item.state
    }
    // With no item set the label keeps its look until one is bound.
    if (itemDirty != 0L && itemState != null) {
        val context = this.label.context
        // This when lists all six states with no else branch, so a new StatusLabelState entry
        // needs a branch here. Example: REVIEW_3 gives bg_status_review_3 and, below,
        // status_review_text.
        val backgroundRes = when (itemState) {
            StatusLabelState.REVIEW_1 -> R.drawable.bg_status_review_1
            StatusLabelState.REVIEW_2 -> R.drawable.bg_status_review_2
            StatusLabelState.REVIEW_3 -> R.drawable.bg_status_review_3
            StatusLabelState.REVIEW_4 -> R.drawable.bg_status_review_4
            StatusLabelState.NEW -> R.drawable.bg_status_new
            StatusLabelState.DUE -> R.drawable.bg_status_due
        }
        this.label.background = ContextCompat.getDrawable(context, backgroundRes)
        TextViewBindingAdapter.setText(this.label, itemLabel)
        // itemState is non-null inside this block. The four REVIEW states share one text colour.
        val textColorRes = when (itemState) {
            StatusLabelState.REVIEW_1,
            StatusLabelState.REVIEW_2,
            StatusLabelState.REVIEW_3,
            StatusLabelState.REVIEW_4 -> R.color.status_review_text
            StatusLabelState.NEW -> R.color.status_new_text
            StatusLabelState.DUE -> R.color.status_due_text
        }
        this.label.setTextColor(ContextCompat.getColor(context, textColorRes))
        // The animation string is set as plain text on this view, and it becomes null only when
        // the item's animation is null.
        TextViewBindingAdapter.setText(this.lottie, itemAnimation)
    }
  }

  /**
   * With no included bindings, pending work depends only on this binding's own flags.
   */
  public override fun hasPendingBindings(): Boolean {
    synchronized(this) {
        if (mDirtyFlags == 0L) {
            return false
        }
    }
    return true
  }

  /**
   * The flags become exactly 2, replacing any pending item bit. The 0x3 mask in executeBindings()
   * still matches, so the whole label redraws.
   */
  public override fun invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 2L
    }
    requestRebind()
  }

  /**
   * Nothing is registered for observation, so every field change is ignored.
   */
  public override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
    return false
  }
}
