/*
 * Drives the lesson screen's app bar, progress indicator, fragment container, root background and
 * the included timer view from a LessonSharedViewModel's state flows. Flow emissions reach
 * onFieldChange, which sets dirty bits and requests a rebind. executeBindings then takes the bits,
 * reads only the flows whose mask matched and pushes those values into views or into the timer
 * binding's own setters. Every mask also holds 0x300, so a new view model or a full invalidation
 * re-reads everything. The timer and notification hud bindings are included children that share
 * this binding's lifecycle owner, invalidation and execution pass.
 */
package app.binding

import adapters.BindingAdapters
import android.util.SparseIntArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBinding.IncludedLayouts
import androidx.databinding.ViewDataBindingKtx
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.LifecycleOwner
import timer.CourseState
import timer.LearnTabsState
import visibility.TimerVisibility
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.belriria.student.R
import com.belriria.student.model.core.LessonType
import lesson.LessonLabel
import lesson.shared.LessonSharedViewModel

/**
 * Binds a LessonSharedViewModel's state flows into the lesson screen and its two included
 * bindings, timerView and hud. onFieldChange sets dirty bits 0x1 to 0x80 for field ids 0 to 7. 0x100 marks a
 * new view model and 0x200 a full invalidation.
 */
class LessonTimerBinding: LessonBindingBase {
  companion object {
    /**
     * Ten slots. The timer view layout is included in view 2 with its binding in slot 6, and the
     * notification hud layout is included in view 5 with its binding in slot 7.
     */
    private val includes: IncludedLayouts = IncludedLayouts(10).also { includedLayouts ->
      includedLayouts.setIncludes(
        2,
        arrayOf("timer_view"),
        intArrayOf(6),
        intArrayOf(R.layout.timer_view)
      )
      includedLayouts.setIncludes(
        5,
        arrayOf("dropdown_notification_hud"),
        intArrayOf(7),
        intArrayOf(R.layout.dropdown_notification_hud)
      )
    }

    /**
     * Views located by id rather than binding tag, mapped to slots 8 and 9 of the array that
     * mapBindings returns.
     */
    private val viewsWithIds: SparseIntArray = SparseIntArray().also{ sparseIntArray ->
      sparseIntArray.put(R.id.time_container, 8)
      sparseIntArray.put(R.id.fragment_container, 9)
    }
  }

  // views
  private val rootLayout: CoordinatorLayout
  /**
   * Slot 2, the view that hosts the included timer layout.
   */
  private val timerContainer: ConstraintLayout

  /**
   * Cached click adapter. It is created on the first pass that has a model and is rebound to
   * whichever model is current on later passes.
   */
  private var timerClickAction: TimerClickAction? = null

  /**
   * Every bit is set until the constructor's invalidateAll replaces them with 0x200.
   */
  private var mDirtyFlags: Long = -0x1L

  constructor(bindingComponent: DataBindingComponent?, view: View): this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, includes, viewsWithIds))

  /**
   * Slot 0 is the root and slot 2 the timer container; the remaining slots go to the base class in
   * its parameter order, not slot order.
   */
  private constructor(bindingComponent: DataBindingComponent?, view: View, objects: Array<Any?>): super(bindingComponent, view, objects[7] as RenvaRioHudBinding?, objects[5] as ConstraintLayout?, objects[4] as FragmentContainerView?, objects[1] as AppBarLayout?, objects[3] as LinearProgressIndicator?, objects[6] as TimerViewBinding?, objects[8] as MaterialToolbar?) {
    // Registering each included binding makes this binding its parent, so the child's rebinds are
    // scheduled through it.
    setContainedBinding(this.hud)
    this.hudContainer.tag = null
    this.fragmentContainer.tag = null
    this.appBar.tag = null
    rootLayout = objects[0] as CoordinatorLayout

    rootLayout.tag = null
    timerContainer = objects[2] as ConstraintLayout
    timerContainer.tag = null
    this.progressIndicator.tag = null
    setContainedBinding(this.timerView)

    setRootTag(view)

    invalidateAll()
  }

  override fun setVariable(variableId: Int, value: Any?): Boolean {
    return false
  }

  /**
   * Setting 0x100 makes the next pass re-read every flow and rebind the click adapter, but it does
   * not re-enable the timer, which needs 0x200.
   */
  override fun setViewModel(viewModel: LessonSharedViewModel?) {
    mViewModel = viewModel

    synchronized(this) {
      mDirtyFlags = mDirtyFlags or 0x100L
    }

    notifyPropertyChanged(43)

    requestRebind()
  }

  // Marks the binding dirty when one of its observed fields changes
  override fun onFieldChange(localFieldId: Int, sender: Any?, fieldId: Int): Boolean {
    // localFieldId is the slot passed to updateStateFlowRegistration, and only fieldId 0, a change
    // of the whole value, marks a bit. Slots 0, 2, 4, 5, 6 and 7 are registered below, so they set
    // 0x1, 0x4, 0x10, 0x20, 0x40 and 0x80.
    return when (localFieldId) {
      0 -> onCourseStateChanged(fieldId)
      1 -> onLessonTypeChanged(fieldId)
      2 -> onTimerVisibilityChanged(fieldId)
      3 -> onVisibilityChanged(fieldId)
      4 -> onNotificationChanged(fieldId)
      5 -> onTimerStateChanged(fieldId)
      6 -> onProgressChanged(fieldId)
      7 -> {
        if (fieldId == 0) {
          synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x80L
          }
          true
        } else {
          false
        }
      }
      else -> false
    }
  }

  /**
   * Each handler ORs its bit in under the lock, so several changes before the next pass merge into
   * one rebind.
   */
  fun onCourseStateChanged(fieldId: Int): Boolean {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags = mDirtyFlags or 1L
      }
      return true
    }
    return false
  }

  fun onLessonTypeChanged(fieldId: Int): Boolean {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags = mDirtyFlags or 2L
      }
      return true
    }
    return false
  }

  fun onTimerVisibilityChanged(fieldId: Int): Boolean {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags = mDirtyFlags or 4L
      }
      return true
    }
    return false
  }

  fun onVisibilityChanged(fieldId: Int): Boolean {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags = mDirtyFlags or 8L
      }
      return true
    }
    return false
  }

  fun onNotificationChanged(fieldId: Int): Boolean {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags = mDirtyFlags or 0x10L
      }
      return true
    }
    return false
  }

  fun onTimerStateChanged(fieldId: Int): Boolean {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags = mDirtyFlags or 0x20L
      }
      return true
    }
    return false
  }

  fun onProgressChanged(fieldId: Int): Boolean {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags = mDirtyFlags or 0x40L
      }
      return true
    }
    return false
  }

  override fun executeBindings() {
    var dirtyFlags: Long
    synchronized(this) {
      // Snapshot and clear under the lock; changes that arrive mid-pass set new bits and schedule
      // another pass.
      dirtyFlags = mDirtyFlags
      mDirtyFlags = 0
    }
    var model = mViewModel
    var courseState: CourseState? = null
    var visibility: TimerVisibility? = null
    var clickAction: TimerClickAction? = null
    var lessonType: LessonType? = null
    var timerState: timer.TimerState? = null
    var progressType: LessonLabel? = null
    var tabsState: LearnTabsState? = null
    // 0x3f5 is the union of the read masks. Example: a timer state emission at slot 5 sets 0x20,
    // which passes only 0x3f5 and 0x320, so just the timer state is read and pushed to timerView.
    // Every other local stays null, and its setter is skipped because it is gated by the same mask
    // as its read.
    if ((dirtyFlags and 0x3f5L) != 0L) {
      if ((dirtyFlags and 0x301L) != 0L) {
        val courseStateFlow = model?.getCourseState()
        ViewDataBindingKtx.updateStateFlowRegistration(this, 0, courseStateFlow)
        courseState = courseStateFlow?.value
      }
      if ((dirtyFlags and 0x304L) != 0L) {
        val visibilityStateFlow = model?.getTimerVisibility()
        ViewDataBindingKtx.updateStateFlowRegistration(this, 2, visibilityStateFlow)
        visibility = visibilityStateFlow?.value
      }
      // Only a new model or a full invalidation rebinds the click adapter. With no model,
      // clickAction stays null and the timer receives a null click handler.
      if ((dirtyFlags and 0x300L) != 0L) {
        if (model != null) {
          clickAction = timerClickAction
          if (clickAction == null) {
            clickAction = TimerClickAction()
            timerClickAction = clickAction
          }
          clickAction = clickAction.bind(model)
        }
      }
      if ((dirtyFlags and 0x310L) != 0L) {
        val lessonTypeFlow = model?.getLessonType()
        ViewDataBindingKtx.updateStateFlowRegistration(this, 4, lessonTypeFlow)
        lessonType = lessonTypeFlow?.value
      }
      if ((dirtyFlags and 0x320L) != 0L) {
        val timerStateFlow = model?.getTimerState()
        ViewDataBindingKtx.updateStateFlowRegistration(this, 5, timerStateFlow)
        timerState = timerStateFlow?.value
      }
      if ((dirtyFlags and 0x340L) != 0L) {
        val labelFlow = model?.getProgress()
        ViewDataBindingKtx.updateStateFlowRegistration(this, 6, labelFlow)
        progressType = labelFlow?.value
      }
      if ((dirtyFlags and 0x380L) != 0L) {
        val learnTabsStateFlow = model?.getLearnTabsState()
        ViewDataBindingKtx.updateStateFlowRegistration(this, 7, learnTabsStateFlow)
        tabsState = learnTabsStateFlow?.value
      }
    }
    if ((dirtyFlags and 0x310L) != 0L) {
      BindingAdapters.setLessonType(this.fragmentContainer, lessonType)
      BindingAdapters.setLessonType(this.appBar, lessonType)

      // A null lesson type leaves the root background as it was. Both chatbot types share one
      // color, and every other type gets the default lesson color.
      if (lessonType != null) {
        rootLayout.setBackgroundResource(
          when (lessonType) {
            LessonType.CHAT_BOT,
            LessonType.AI_CHAT_BOT -> R.color.lesson_chatbot_background
            else -> R.color.lesson_background
          }
        )
      }
    }
    if ((dirtyFlags and 0x340L) != 0L) {
      BindingAdapters.setLessonLabel(this.progressIndicator, progressType)
    }
    if ((dirtyFlags and 0x300L) != 0L) {
      this.timerView.setOnTimerClick(clickAction)
    }
    // The timer is enabled only on a full invalidation, which happens at construction and on any
    // explicit invalidateAll.
    if ((dirtyFlags and 0x200L) != 0L) {
      this.timerView.setTimerEnabled(true)
    }
    if ((dirtyFlags and 0x380L) != 0L) {
      this.timerView.setLearnTabsState(tabsState)
    }
    if ((dirtyFlags and 0x301L) != 0L) {
      this.timerView.setCourseState(courseState)
    }
    if ((dirtyFlags and 0x320L) != 0L) {
      this.timerView.setTimerState(timerState)
    }
    // Only SHOW makes the timer root visible; any other value, including null when there is no
    // model, hides it.
    if ((dirtyFlags and 0x304L) != 0L) {
      this.timerView.getRoot().setVisibility(
        if (visibility == TimerVisibility.SHOW) View.VISIBLE else View.GONE
      )
    }
    // The included bindings run their own pending work at the end of every pass, regardless of the
    // flags.
    ViewDataBinding.executeBindingsOn(this.timerView)
    ViewDataBinding.executeBindingsOn(this.hud)
  }

  /**
   * This binding's own flags are checked under the lock first; otherwise the answer comes from the
   * timer and hud bindings.
   */
  override fun hasPendingBindings(): Boolean {
    synchronized(this) {
      if (mDirtyFlags != 0L) {
        return true
      }
    }
    return if (this.timerView.hasPendingBindings())
      true
    else if (this.hud.hasPendingBindings())
      true
    else
      false
  }

  /**
   * Overwriting with 0x200 drops pending bits without loss, because 0x200 is in every read and
   * update mask.
   */
  override fun invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x200L
    }

    this.timerView.invalidateAll()

    this.hud.invalidateAll()

    requestRebind()
  }

  /**
   * Passing the same owner on lets the included bindings' flow observations follow this screen's
   * lifecycle.
   */
  override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
    super.setLifecycleOwner(lifecycleOwner)

    this.timerView.setLifecycleOwner(lifecycleOwner)
    this.hud.setLifecycleOwner(lifecycleOwner)
  }

  // Listener Stub Implementations

  // Forwards timer clicks to the bound view model
  class TimerClickAction : Function0<Any?> {
    /**
     * The model from the last bind call, which invoke uses.
     */
    private var value: LessonSharedViewModel? = null

    /**
     * Returns null for a null model, so a missing model gives no click handler rather than an
     * adapter with nothing to call.
     */
    fun bind(value: LessonSharedViewModel?): TimerClickAction? {
      this.value = value
      return if (value == null) null else this
    }

    /**
     * Calls onTimerClicked on the bound model and returns null as the Function0 result.
     */
    override fun invoke(): Any? {
      value!!.onTimerClicked()
      return null
    }
  }
}
