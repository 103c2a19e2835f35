/*
 * Binds one memory-card layout from a MemoryCard. The card's state picks the card background, the
 * mask drawable and the word's text colour, and its content supplies the word text and decides
 * whether the image mask applies. setVariable() and invalidateAll() set bits in mDirtyFlags and
 * request a rebind. executeBindings() takes and clears the flags under the lock, redraws the card
 * only when the card or initial-binding bit is set, and then always runs the included image
 * binding. Field changes for local field 0 set bit 0x1 alone.
 */
package app.binding

import androidx.core.content.ContextCompat
import android.content.Context
import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import com.belriria.student.R
import com.belriria.student.feature.dashboard.learning.exercise.memory.SquareLayout
import com.belriria.student.model.learning.exercise.Image
import androidx.databinding.adapters.TextViewBindingAdapter
import sollaro.CardState
import sollaro.MemoryCard
import sollaro.WordContent

/**
 * Slot 0 is the root SquareLayout, slot 1 the mask, slot 2 the word and slot 3 the included image
 * binding, matching the count of 4 passed to mapBindings() and the include registered at index 0
 * in the companion.
 */
public class MemoryCardBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : BaseMemoryCardBinding(
    bindingComponent,
    root,
    bindings[0] as SquareLayout?,
    bindings[3] as ImageWithShimmerBinding?,
    bindings[1] as View?,
    bindings[2] as TextView?
) {
  // Dirty bits: 0x1 image, 0x2 card, 0x4 initial binding.
  private var mDirtyFlags: Long = -1L

  public constructor(bindingComponent: DataBindingComponent?, root: View) :
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4,
      sIncludes, sViewsWithIds))

  /**
   * invalidateAll() runs last and replaces the initial -1 flags with 4, so the first pass sees the
   * initial-binding bit and redraws the card once one is set.
   */
  init {
    this.cardLayout.setTag(null)
    setContainedBinding(image)
    this.mask.setTag(null)
    this.word.setTag(null)
    setRootTag(root)
    invalidateAll()
  }

  /**
   * Every variableId is treated as the card: the value is stored, bit 0x2 is set and a rebind is
   * requested, and the call always returns true.
   */
  public override fun setVariable(variableId: Int, variable: Any?): Boolean {
    this.card = variable as MemoryCard?
    synchronized(this) {
        mDirtyFlags = mDirtyFlags or 0x2L
    }
    notifyPropertyChanged(31)
    requestRebind()
    return true
  }

  public override fun executeBindings() {
    val dirtyFlags: Long = synchronized(this) {
        val flags = mDirtyFlags
        mDirtyFlags = 0L
        flags
    }
    val card: MemoryCard? = this.card
    // 0x6 covers the card and initial-binding bits. An image change (0x1) alone skips every view
    // update here and only reaches executeBindingsOn(image).
    val cardDirty = dirtyFlags and 0x6L
    var cardState: CardState? = null
    var cardText: String? = null
    if (cardDirty != 0L) {
        var cardContent: WordContent? = null
        if (card != null) {
            cardState = card.state
            cardContent = card.content
        }
        cardText = cardContent?.text
    }
    // With no card set the card keeps its look until one is bound.
    if (cardDirty != 0L && card != null) {
        val context: Context = this.cardLayout.context
        // Example: IDLE_SECOND_PART picks the second-part background, CORRECT or INCORRECT picks
        // the evaluated background, and any other state picks the default one.
        val backgroundRes = when (cardState!!) {
            CardState.IDLE_SECOND_PART -> R.drawable.bg_memory_card_second_part
            CardState.CORRECT, CardState.INCORRECT -> R.drawable.bg_memory_card_evaluated
            else -> R.drawable.bg_memory_card
        }
        this.cardLayout.background = ContextCompat.getDrawable(context, backgroundRes)
        // Image cards use the image mask, others the text mask, falling back to the default mask
        val contentImage: Image? = card.content.image
        // Example: a card with an image url whose state has maskResForImage gets that mask, but if
        // maskResForImage is null it falls to maskResForText, and if that is null too it gets
        // bg_memory_mask.
        this.mask.setBackgroundResource(
            if (contentImage?.url != null && card.state.maskResForImage != null) card.state.maskResForImage!!
            else if (card.state.maskResForText != null) card.state.maskResForText!!
            else R.drawable.bg_memory_mask
        )
        TextViewBindingAdapter.setText(this.word, cardText)
        this.word.setTextColor(ContextCompat.getColor(this.word.context, cardState.textColorRes))
    }
    // This runs on every pass, including one where only the image bit 0x1 was set.
    executeBindingsOn(this.image)
  }

  public override fun hasPendingBindings(): Boolean {
    synchronized(this) {
        if (mDirtyFlags != 0L) {
            return true
        }
    }
    if (image.hasPendingBindings()) {
        return true
    }
    return false
  }

  /**
   * The flags become exactly 4, dropping any other pending bits, and the image binding is
   * invalidated too, so both redraw on the next pass.
   */
  public override fun invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 4L
    }
    image.invalidateAll()
    requestRebind()
  }

  public override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
    if (localFieldId == 0) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
    }
    return false
  }

  public override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
    super.setLifecycleOwner(null)
    image.setLifecycleOwner(null)
  }

  companion object {
    /**
     * The table has four slots, and the include at index 0 places image_with_shimmer in slot 3.
     * sViewsWithIds is null, so no other views are looked up by id.
     */
    private val sIncludes: ViewDataBinding.IncludedLayouts = ViewDataBinding.IncludedLayouts(4)
    private val sViewsWithIds: SparseIntArray? = null

    init {
        sIncludes.setIncludes(0, arrayOf("image_with_shimmer"),
                            intArrayOf(3), intArrayOf(R.layout.image_with_shimmer))
    }
  }
}
