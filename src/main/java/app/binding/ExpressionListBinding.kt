/*
 * Binds an expression-list screen to an ExpressionListView view model through a bit mask of stale
 * inputs. Setting the view model, or a change in one of its observed state flows, sets a bit under
 * the object's lock, and executeBindings later takes and clears the mask. That pass re-registers
 * and reads only the flows whose bits are set. It then pushes their values into the toolbar, the
 * included timer view binding and the included loading button binding. Those two included bindings
 * are invalidated, given the lifecycle owner and executed together with this one, so they follow
 * its schedule.
 */
package app.binding

import android.util.SparseIntArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.belriria.student.BR
import com.belriria.student.R
import com.belriria.student.feature.dashboard.practice.expression_list.parent.ExpressionListType
import expressionlist.ExpressionListView
import timer.CourseState
import timer.LearnTabsState
import timer.TimerState
import button.ButtonStyle

/**
 * The array indices follow the slots set in the companion object: 4 is the included timer view, 5
 * the loading button, 6 the app bar and 7 the recycler view, while 0 and 2 are the layouts kept in
 * init.
 */
class ExpressionListBinding private constructor(
    bindingComponent: DataBindingComponent?, view: View, os: Array<Any?>
) : 
BaseExpressionListBinding(bindingComponent, view
, os[6] as AppBarLayout
, os[3] as ConstraintLayout
, os[5] as LoadingButtonBinding
, os[7] as RecyclerView
, os[4] as TimerViewBinding
, os[1] as MaterialToolbar
)
{
    /**
     * Each bit marks one input as stale: 0x1 tabs state, 0x4 course state, 0x8 timer state, 0x10
     * start button enabled, 0x40 list type, 0x80 view model, 0x100 full rebind. Starting at -1 marks
     * everything pending, and the invalidateAll call in init then replaces it with 0x100.
     */
    private var dirtyFlags: Long = -1L
    private lateinit var rootLayout: CoordinatorLayout    
    private lateinit var contentLayout: ConstraintLayout    
    /**
     * The included bindings are registered as contained so they are driven from this one, and
     * invalidateAll runs last so the first executeBindings binds every value.
     */
    init {
        container.tag = null
        setContainedBinding( startLessonButton)

        rootLayout = os[0] as CoordinatorLayout
        rootLayout.tag = null
        contentLayout = os[2] as ConstraintLayout
        contentLayout.tag = null
        setContainedBinding( timerView)

        toolbar.tag = null
        setRootTag(view)
        invalidateAll()
    }
    /**
     * Any id returns false, so the view model can only be set through the typed setViewModel.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean  {
        return false 
    }
    /**
     * Bit 0x80 is part of every flow group mask and of the click mask, so the next pass
     * re-registers all five flows against the new view model and rebuilds both click lambdas.
     */
    override fun setViewModel (viewModel: ExpressionListView?) {
         this.viewModel = viewModel 
        synchronized(this) {
        dirtyFlags = dirtyFlags or 0x80L  
        }
        notifyPropertyChanged(BR.viewModel)
        requestRebind()
    }    
    /**
     * Like the other on...Changed methods, only field id 0 counts as a change: it sets this
     * input's bit and returns true, and any other id leaves the mask untouched.
     */
    fun onTimerChanged(p: Int): Boolean {
        when (p) {
            0 -> {
                synchronized(this) {
                     dirtyFlags = dirtyFlags or 0x20L 
                }
                return true
            }
            else -> return false
        }
    }
    fun onTitleChanged(p: Int): Boolean {
        when (p) {
            0 -> {
                synchronized(this) {
                     dirtyFlags = dirtyFlags or 0x2L 
                }
                return true
            }
            else -> return false
        }
    }
    fun onStartLessonChanged(p: Int): Boolean {
        when (p) {
            0 -> {
                synchronized(this) {
                     dirtyFlags = dirtyFlags or 0x10L 
                }
                return true
            }
            else -> return false
        }
    }
    fun onLearnTabsStateChanged(p: Int): Boolean {
        when (p) {
            0 -> {
                synchronized(this) {
                     dirtyFlags = dirtyFlags or 0x1L 
                }
                return true
            }
            else -> return false
        }
    }
    fun onCourseStateChanged(p: Int): Boolean {
        when (p) {
            0 -> {
                synchronized(this) {
                     dirtyFlags = dirtyFlags or 0x4L 
                }
                return true
            }
            else -> return false
        }
    }
    fun onTimerStateChanged(p: Int) : Boolean {
        when (p) {
            0 -> {
                synchronized(this) {
                     dirtyFlags = dirtyFlags or 0x8L 
                }
                return true
            }
            else -> return false
        }

    }
    /**
     * localFieldId is the slot given to updateStateFlowRegistration: 0 tabs, 2 course, 3 timer, 4
     * start button enabled, 6 list type. These slots and the bits set here must stay in step. Only fieldId 0
     * marks anything dirty; any other id returns false and schedules nothing.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?,  fieldId: Int) : Boolean {
        when (localFieldId) {
        0 -> {
            return onLearnTabsStateChanged(fieldId)
        }
        1 -> {
            return onTitleChanged(fieldId)
        }
        2 -> {
            return onCourseStateChanged(fieldId)
        }
        3 -> {
            return onTimerStateChanged(fieldId)
        }
        4 -> {
            return onStartLessonChanged(fieldId)
        }
        5 -> {
            return onTimerChanged(fieldId)
        }
        // Slot 6, the list type flow, is handled inline and sets 0x40; a nonzero fieldId drops to
        // the final return false.
        6 -> {
            when (fieldId) {
                0 -> {
                    synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x40L
                    }
                    return true
                }
            }
        }
        }
        return false
    }
    /**
     * The mask is read and zeroed in one locked step, so a change arriving during binding sets a
     * fresh bit for another pass instead of being lost. Each group mask is its own bit plus 0x80
     * and 0x100. For example, a course change (0x4) matches only 0x184, so only the course flow is
     * re-read and only setCourseState runs.
     */
    override fun executeBindings() {
        var flags: Long = -1L
        synchronized(this) {
            flags = dirtyFlags
            dirtyFlags = 0L
        }
        val currentViewModel = this.viewModel
        var learnTabsState: LearnTabsState? = null
        var timerViewOnTimerClick: (() -> Unit)? = null
        var startLessonButtonClick: (() -> Unit)? = null
        var courseState: CourseState? = null
        var timerState: TimerState? = null
        var listType: ExpressionListType? = null
        var startLessonButtonEnabled: Boolean? = null
        // 0x1DD is the union of every group mask, so all flow reads are skipped when no group is
        // stale.
        if (flags and 0x1DDL != 0L) {
            if (flags and 0x181L != 0L) {
                // Registering under slot 0 makes later emissions of this flow arrive in
                // onFieldChange as localFieldId 0; a null view model gives a null flow and a null
                // value.
                val flow = currentViewModel?.learnTabsState
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, flow)
                learnTabsState = flow?.value
            }
            // The lambdas capture the current view model; with a null model both stay null and are
            // passed on as null below.
            if (flags and 0x180L != 0L && currentViewModel != null) {
                startLessonButtonClick = { currentViewModel.onStartLessonButtonClicked() }
                timerViewOnTimerClick = { currentViewModel.onTimerClicked() }
            }
            if (flags and 0x184L != 0L) {
                val flow = currentViewModel?.courseState
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, flow)
                courseState = flow?.value
            }
            if (flags and 0x188L != 0L) {
                val flow = currentViewModel?.timerState
                ViewDataBindingKtx.updateStateFlowRegistration(this, 3, flow)
                timerState = flow?.value
            }
            if (flags and 0x190L != 0L) {
                val flow = currentViewModel?.isStartLessonButtonEnabled
                ViewDataBindingKtx.updateStateFlowRegistration(this, 4, flow)
                startLessonButtonEnabled = flow?.value
            }
            if (flags and 0x1C0L != 0L) {
                val flow = currentViewModel?.screenType
                ViewDataBindingKtx.updateStateFlowRegistration(this, 6, flow)
                listType = flow?.value
            }
        }

        // Views are only touched when their own group bit is set, so a group that was not read
        // keeps its last bound value rather than receiving the null local.
        if (flags and 0x190L != 0L) {
            this.startLessonButton.setIsEnabled(startLessonButtonEnabled)
        }

        // Values that are only bound once, on a full rebind.
        if (flags and 0x100L != 0L) {
            this.startLessonButton.setIsLoading(false)
            this.startLessonButton.setStyle(ButtonStyle.PRIMARY)
            this.timerView.setTimerEnabled(false)
        }

        // Listeners are replaced only when the view model changes or on a full rebind.
        if (flags and 0x180L != 0L) {
            this.startLessonButton.setOnClick(startLessonButtonClick)
            this.timerView.setOnTimerClick(timerViewOnTimerClick)
        }

        if (flags and 0x181L != 0L) {
            this.timerView.setLearnTabsState(learnTabsState)
        }

        if (flags and 0x184L != 0L) {
            this.timerView.setCourseState(courseState)
        }

        if (flags and 0x188L != 0L) {
            this.timerView.setTimerState(timerState)
        }

        // Passive, Active and Favourite are matched by equality, Category by type using its
        // category name, and any other value, null included, falls back to the generic title.
        if (flags and 0x1C0L != 0L) {
            this.toolbar.setTitle(
                if (listType == ExpressionListType.Passive) this.toolbar.context.getString(R.string.expression_list_passive_title)
                else if (listType == ExpressionListType.Active) this.toolbar.context.getString(R.string.expression_list_active_title)
                else if (listType == ExpressionListType.Favourite) this.toolbar.context.getString(R.string.expression_list_favourite_title)
                else if (listType is ExpressionListType.Category) listType.category.name
                else this.toolbar.context.getString(R.string.expression_list_title)
            )
        }

        // The included bindings run after their setters, so the values just pushed take effect in
        // this same pass.
        ViewDataBinding.executeBindingsOn(this.timerView)
        ViewDataBinding.executeBindingsOn(this.startLessonButton)
    }


    /**
     * Pending if this mask has any bit or either included binding has work; the lock is held only
     * while reading this mask.
     */
    override fun hasPendingBindings (): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        if (timerView.hasPendingBindings()) {
            return true
        }
        if (startLessonButton.hasPendingBindings()) {
            return true
        }
        return false
    }

    /**
     * The mask is replaced with 0x100 rather than ORed, and because every group mask contains
     * 0x100, one pass re-reads everything.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x100L
        }
        timerView.invalidateAll()
        startLessonButton.invalidateAll()
        requestRebind()
    }

    /**
     * Forwarding the owner gives the included bindings the same lifecycle as this one.
     */
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        timerView.setLifecycleOwner(lifecycleOwner)
        startLessonButton.setLifecycleOwner(lifecycleOwner)
    }

    /**
     * Built once: view 2 includes timer_view at slot 4, view 3 includes loading_button at slot 5,
     * and appBar and recyclerView take slots 6 and 7, for 8 slots in all.
     */
    companion object {
        private var sIncludes: ViewDataBinding.IncludedLayouts? = null
        private var sViewsWithIds: SparseIntArray? = null

        init {
             sIncludes = ViewDataBinding.IncludedLayouts(8)
            sIncludes!!.setIncludes(2
            , arrayOf( "timer_view")
            , intArrayOf( 4)
            , intArrayOf( R.layout.timer_view))
            sIncludes!!.setIncludes(3
                    , arrayOf( "loading_button")
                    , intArrayOf( 5)
                    , intArrayOf( R.layout.loading_button))
             sViewsWithIds = SparseIntArray()
            sViewsWithIds!!.put(R.id.appBar, 6)
            sViewsWithIds!!.put(R.id.recyclerView, 7)         }
    }



    /**
     * Maps the inflated view tree into 8 slots using the companion tables and hands the array to
     * the private constructor.
     */
    constructor( bindingComponent: DataBindingComponent?,  view: View) :this(bindingComponent, view
    ,  ViewDataBinding.mapBindings(
    bindingComponent, view, 8
    , sIncludes!!, sViewsWithIds!!)) {
    } 
}
