/*
 * Binds a button layout to a DebugLessonsViewModel presenter. The button is enabled only while the
 * presenter's selectedItem flow holds a non-null value, and a click calls onStartButtonClicked.
 * Pending work is kept as bits in mDirtyFlags: 0x1 for a flow emission, 0x2 for a new presenter
 * and 0x4 for a full rebind. executeBindings applies those bits after requestRebind schedules a
 * pass. setVariable accepts nothing, so the presenter must be set through setPresenter.
 */
package app.binding

import android.util.SparseIntArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import androidx.recyclerview.widget.RecyclerView
import com.belriria.student.R
import com.belriria.student.custom_view.button.CustomButton
import kotlinx.coroutines.flow.StateFlow
import model.ButtonStyle
import debuglessons.DebugLessonsViewModel
import callback.OnClickListener

/**
 * The bindings array has three slots from mapBindings: 0 is the root ConstraintLayout, 1 is the
 * CustomButton, and 2 is the RecyclerView found by id through sViewsWithIds.
 */
class ButtonListBinding private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : ButtonBindingBase(bindingComponent, root, bindings[2] as RecyclerView, bindings[1] as CustomButton), OnClickListener.ClickHandler  {

  private var mDirtyFlags: Long

  private val mCallback2: View.OnClickListener

  private val rootLayout: ConstraintLayout

  constructor(bindingComponent: DataBindingComponent?, root: View): this(bindingComponent, root,
      ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds)) {
  }
  init {
    this.mDirtyFlags = -1L
    this.rootLayout = bindings[0] as ConstraintLayout
    this.rootLayout.setTag(null)
    this.button.setTag(null)
    setRootTag(root)
    // listeners
    this.mCallback2 = OnClickListener(this, 1)
    // Replaces the -1 start value with the full-rebind bit 0x4. That bit lies inside the 0x7 mask,
    // so the first pass reads the flow and also attaches mCallback2.
    invalidateAll()
  }

  override fun invalidateAll() {
    synchronized(this) {
          mDirtyFlags = 0x4L
    }
    requestRebind()
  }

  override fun hasPendingBindings(): Boolean {
    synchronized(this) {
      if (mDirtyFlags != 0L) {
        return true
      }
    }
    return false
  }

  override fun setVariable(variableId: Int, variable: Any?): Boolean  {
    return false
  }

  override fun setPresenter(presenter: DebugLessonsViewModel?) {
    this.mPresenter = presenter
    synchronized(this) {
      mDirtyFlags = mDirtyFlags or 0x2L
    }
    notifyPropertyChanged(59)
    requestRebind()
  }

  override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
    when (localFieldId) {
      0 -> {
        if (fieldId == 0) {
          synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
          }
          return true
        }
      }
    }
    return false
  }

  /**
   * sourceId is not checked because mCallback2 (id 1) is the only click source. Clicks are dropped
   * while no presenter is set.
   */
  override fun handleClick(sourceId: Int) {
    // presenter
    val presenter = mPresenter
    if (presenter != null) {
      presenter.onStartButtonClicked()
    }
  }
  override fun executeBindings() {
    var dirtyFlags = 0L
    // Takes and clears the flags under the same lock the setters use. A change that arrives during
    // this pass therefore sets fresh bits for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags
      mDirtyFlags = 0
    }
    var viewModelButtonStyleJavaLangObjectNull = false
    var viewModelButtonStyle: ButtonStyle? = null
    var presenter: DebugLessonsViewModel? = mPresenter
    var presenterButtonStyle: StateFlow<ButtonStyle?>? = null

    if ((dirtyFlags and 0x7L) != 0L) {

          if (presenter != null) {
            // read presenter.buttonStyle
            presenterButtonStyle = presenter.selectedItem
          }
        // Observes the flow under local field id 0. Its emissions come back through onFieldChange
        // as bit 0x1.
        ViewDataBindingKtx.updateStateFlowRegistration(this, 0, presenterButtonStyle)

          if (presenterButtonStyle != null) {
            // read presenter.buttonStyle.value
            viewModelButtonStyle = presenterButtonStyle.value
          }

          // read presenter.buttonStyle.value != null
          viewModelButtonStyleJavaLangObjectNull = viewModelButtonStyle != null
    }
    if ((dirtyFlags and 0x7L) != 0L) {
          this.button.setEnabled(viewModelButtonStyleJavaLangObjectNull)
    }
    if ((dirtyFlags and 0x4L) != 0L) {
      // mCallback2 reads mPresenter at click time, so it only needs attaching on a full rebind.
      this.button.setOnClickListener(this.mCallback2)
    }
  }

  companion object {
    private val sIncludes = null
    private val sViewsWithIds: SparseIntArray = run {
      val sparseIntArray = SparseIntArray()
      sparseIntArray.put(R.id.levelList, 2)
      sparseIntArray
    }
  }
}
