/*
 * Binds a banner layout's title, subtitle and active flag to its views. Each setter stores its
 * value, ORs a dirty bit into mDirtyFlags and asks for a rebind. executeBindings later takes and
 * clears those bits under the lock and updates only the views whose mask matches, so several
 * setter calls before a pass collapse into one update. invalidateAll sets a bit that every mask
 * includes, which forces a full pass.
 */
package app.binding

import adapters.BindingAdapters
import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Layer
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import com.belriria.student.R

@Suppress(
    "UNCHECKED_CAST",
    "RedundantVisibilityModifier",
    "RedundantNullableReturnType",
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
    "USELESS_CAST",
    "DEPRECATION",
    "SENSELESS_COMPARISON",
    "ReplaceJavaStaticMethodWithKotlinAnalog"
)
class BannerBinding private constructor(
    _bindingComponent: DataBindingComponent?,
    _root: View,
    bindings: Array<Any?>
) : BannerBindingBase(_bindingComponent, _root,
    bindings[1] as TextView?, bindings[3] as TextView?) {

  /**
   * mapBindings fills nine slots, and slots 4 to 8 come from sViewsWithIds; the views in slots 1
   * and 3 go to the base constructor as text views.
   */
  constructor(
      _bindingComponent: DataBindingComponent?,
      _root: View
  ) : this(_bindingComponent, _root,
      ViewDataBinding.mapBindings(_bindingComponent, _root, 9, sIncludes, sViewsWithIds))

  /**
   * Starts as -1, so every bit is set until invalidateAll narrows the flags to 0x8.
   */
  private var mDirtyFlags: Long = -1

  private val mboundView0: ConstraintLayout

  private val mboundView2: Layer
  init {
    this.subtitleText.setTag(null)
    this.mboundView0 = bindings[0] as ConstraintLayout
    this.mboundView0.setTag(null)
    this.mboundView2 = bindings[2] as Layer
    this.mboundView2.setTag(null)
    this.titleText.setTag(null)
    setRootTag(_root)
    invalidateAll()
  }

  public override fun invalidateAll() {
    synchronized(this) {
      // No setter sets 0x8, but each mask in executeBindings (0x9, 0xa, 0xc) includes it, so the
      // next pass rewrites every bound view.
      mDirtyFlags = 0x8L
    }
    requestRebind()
  }

  public override fun hasPendingBindings(): Boolean {
    synchronized(this) {
      if (mDirtyFlags != 0L) {
        return true
      }
    }
    return false
  }

  public override fun setVariable(variableId: Int, variable: Any?): Boolean {
    return false
  }

  public override fun setTitle(title: String?) {
    this.title = title
    synchronized(this) {
      mDirtyFlags = mDirtyFlags or 0x2L
    }
    notifyPropertyChanged(3)
    super.requestRebind()
  }

  public override fun setSubtitle(subtitle: String?) {
    this.subtitle = subtitle
    synchronized(this) {
      mDirtyFlags = mDirtyFlags or 0x4L
    }
    notifyPropertyChanged(16)
    super.requestRebind()
  }

  public override fun setActive(active: Boolean?) {
    this.active = active
    synchronized(this) {
      mDirtyFlags = mDirtyFlags or 0x1L
    }
    notifyPropertyChanged(48)
    super.requestRebind()
  }

  public override fun executeBindings() {
    val dirtyFlags: Long
    // Snapshot and clear happen together under the lock, so a setter that runs during the pass
    // sets fresh bits for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags
      mDirtyFlags = 0
    }
    val active: Boolean? = this.active
    val title: String? = this.title
    val subtitle: String? = this.subtitle
    // Active is bit 0x1, title 0x2 and subtitle 0x4, and each mask adds 0x8. For example, after
    // only setTitle the flags are 0x2, so only 0xa matches and only the title view changes. A null
    // active unboxes to false.
    val activeDirty: Long = 0x9L and dirtyFlags
    val shown: Boolean = if (activeDirty != 0L) safeUnbox(active) else false
    val titleDirty: Long = 0xaL and dirtyFlags
    if ((dirtyFlags and 0xcL) != 0L) {
      TextViewBindingAdapter.setText(this.subtitleText, subtitle)
    }
    if (activeDirty != 0L) {
      BindingAdapters.setVisible(this.mboundView2, shown)
    }
    if (titleDirty != 0L) {
      TextViewBindingAdapter.setText(this.titleText, title)
      // A null title hides the text view but keeps its space in the layout.
      this.titleText.setVisibility(if (title == null) View.INVISIBLE else View.VISIBLE)
    }
  }

  public override fun onFieldChange(
    localFieldId: Int,
    `object`: Any?,
    fieldId: Int
  ): Boolean {
    return false
  }
  companion object {
    private val sIncludes: ViewDataBinding.IncludedLayouts?

    private val sViewsWithIds: SparseIntArray

    init {
      sIncludes = null
      // These ids fill slots 4 to 8, and none of those views is bound to data here.
      sViewsWithIds = SparseIntArray()
      sViewsWithIds.put(R.id.separator_view, 4)
      sViewsWithIds.put(R.id.titleAndSubtitleContainer, 5)
      sViewsWithIds.put(R.id.subtitle, 6)
      sViewsWithIds.put(R.id.normal_button, 7)
      sViewsWithIds.put(R.id.hotspot, 8)
    }
  }
}
