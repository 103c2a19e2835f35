/*
 * Binds a practice-lessons screen to its view model. Five state flows (tabs, course, search text,
 * timer state and lesson type) feed a search field, its hint and an included timer view, and typed
 * text flows back to the view model. Each flow is registered in a numbered slot; a change arrives
 * through onFieldChange, which sets that slot's dirty bit, while setViewModel sets 0x40 so that
 * every slot is refreshed. executeBindings snapshots and clears the bits under the lock, re-reads
 * only the flows whose own bit, view-model bit or full bit is set, pushes the values into views
 * and then runs the timer binding.
 */
package app.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.InverseBindingListener
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import callback.OnClickListener
import app.userinput.EditTextUtils
import com.belriria.student.BR
import com.belriria.student.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText
import com.belriria.student.feature.dashboard.practice.practice_lessons.PracticeLessonsType
import renmenix.PracticeLessonsViewModel
import timer.CourseState
import timer.LearnTabsState
import timer.TimerState

/**
 * Indices 5 to 8 come from viewsWithIds and index 4 is the included timer layout. Index 0 is the
 * root, 1 the TextInputEditText, 2 the FrameLayout and 3 the timer container.
 */
class PracticeLessonsFragmentBinding private constructor(
            component: DataBindingComponent?, view: View, os: Array<out Any?>) : PracticeLessonsBindingBase(component, view,
            os[5] as AppBarLayout?,
            os[2] as FrameLayout?,
            os[7] as View?,
            os[8] as RecyclerView?,
            os[1] as TextInputEditText?,
            os[4] as TimerViewBinding?,
            os[6] as MaterialToolbar?
), OnClickListener.ClickHandler {

    constructor(component: DataBindingComponent?, view: View) :
            this(component, view, ViewDataBinding.mapBindings(component, view, 9, includes, viewsWithIds))

    private var timerClickFunction: TimerClickFunction? = null
    /**
     * Runs when the search input's text changes and writes that text into viewModel.searchText;
     * with no view model the text goes nowhere. The flow's change then returns through slot 3 and
     * sets 0x8.
     */
    private val searchInputChanged = object : InverseBindingListener {
        override fun onChange() {
            val text: String = searchInput.text.toString()
            viewModel?.searchText?.value = text
        }
    }
    /**
     * Bits are 0x1 tabs state, 0x2 timer, 0x4 course, 0x8 search text, 0x10 timer state, 0x20 lesson
     * type, 0x40 view model and 0x80 full rebind. All bits start set until invalidateAll in init
     * narrows them to 0x80.
     */
    private var dirtyFlags: Long = -1L
    private val rootLayout: CoordinatorLayout
    private val timerContainer: ConstraintLayout
    /**
     * Built in init with source id 1. handleClick ignores the id and only clears the search.
     */
    private val callback52: View.OnClickListener

    init {
        this.searchLayout.setTag(null)
        this.rootLayout = os[0] as CoordinatorLayout
        this.rootLayout.setTag(null)
        this.timerContainer = os[3] as ConstraintLayout
        this.timerContainer.setTag(null)
        this.searchInput.setTag(null)
        this.setContainedBinding(this.timerView)
        setRootTag(view)
        this.callback52 = OnClickListener(this, 1)
        invalidateAll()
    }

    /**
     * Only fieldId 0, the whole value, marks the bit; any other field id is reported as unhandled.
     * The four handlers below and slot 5 in onFieldChange follow the same rule for their own bits.
     */
    fun onTimerChanged(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    fun onTimerStateChanged(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x10L
            }
            return true
        }
        return false
    }

    fun onCourseStateChanged(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    fun onSearchTextChanged(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    fun onLearnTabsStateChanged(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    /**
     * Always false, so the view model can be set only through setViewModel.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean = false

    /**
     * Bit 0x40 lies in every view-model mask (0xc1, 0xc4, 0xc8, 0xc0, 0xd0, 0xe0). A new view
     * model therefore re-registers all five flows and rebinds every view.
     */
    override fun setViewModel(viewModel: PracticeLessonsViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x40L
        }
        notifyPropertyChanged(BR.viewModel)
        requestRebind()
    }

    override fun handleClick(sourceId: Int) {
        val viewModel = this.viewModel
        viewModel?.clearSearch()
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0L
        }
        val viewModel = this.viewModel
        var searchHint: String? = null
        var learnTabsState: LearnTabsState? = null
        var courseState: CourseState? = null
        var searchText: String? = null
        var viewModelTimerClickPracticeLessonsViewModel: TimerClickFunction? = null
        var timerState: TimerState? = null
        var practiceLessonsType: PracticeLessonsType? = null

        // 0xfd is every bit except 0x2, so a change from slot 1 alone skips all the flow reads
        // here and only reaches executeBindingsOn at the end. Each inner test pairs the slot's own
        // bit with 0x40 and 0x80. For example, a search-text change gives flags 0x8; only 0x8 and
        // 0xc8 is nonzero, so only the search flow is re-read.
        if (dirtyFlags and 0xfdL != 0L) {
            if (dirtyFlags and 0xc1L != 0L) {
                val viewModelLearnTabsState = viewModel?.learnTabsState
                // Registration slot 0 must match the localFieldId that onFieldChange routes to
                // onLearnTabsStateChanged. Slots 2 to 5 below follow the same pairing.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelLearnTabsState)
                learnTabsState = viewModelLearnTabsState?.value
            }
            if (dirtyFlags and 0xc4L != 0L) {
                val viewModelCourseState = viewModel?.courseState
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, viewModelCourseState)
                courseState = viewModelCourseState?.value
            }
            if (dirtyFlags and 0xc8L != 0L) {
                val viewModelSearchText = viewModel?.searchText
                ViewDataBindingKtx.updateStateFlowRegistration(this, 3, viewModelSearchText)
                searchText = viewModelSearchText?.value
            }
            // One TimerClickFunction is created the first time it is needed and then reused, and
            // attach points it at the current view model. With no view model, the timer click
            // stays null.
            if (dirtyFlags and 0xc0L != 0L && viewModel != null) {
                var viewModelTimerClickFunction = this.timerClickFunction
                if (viewModelTimerClickFunction == null) {
                    viewModelTimerClickFunction = TimerClickFunction()
                    this.timerClickFunction = viewModelTimerClickFunction
                }
                viewModelTimerClickPracticeLessonsViewModel = viewModelTimerClickFunction.attach(viewModel)
            }
            if ((dirtyFlags and 0xd0L) != 0L) {
                val viewModelTimerState = viewModel?.timerState
                ViewDataBindingKtx.updateStateFlowRegistration(this, 4, viewModelTimerState)
                timerState = viewModelTimerState?.value
            }
            if (dirtyFlags and 0xe0L != 0L) {
                val viewModelPracticeLessonsType = viewModel?.practiceLessonType
                ViewDataBindingKtx.updateStateFlowRegistration(this, 5, viewModelPracticeLessonsType)
                practiceLessonsType = viewModelPracticeLessonsType?.value
            }
        }
        // Runs once after each invalidateAll to set up the clear-search click, the input, the
        // two-way text watcher and the disabled timer.
        if (dirtyFlags and 0x80L != 0L) {
            this.searchLayout.setOnClickListener(this.callback52)
            EditTextUtils.setup(this.searchInput)
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.searchInput, null, null, null, searchInputChanged)
            this.timerView.setTimerEnabled(false)
        }
        if (dirtyFlags and 0xc8L != 0L) {
            // INVISIBLE, not GONE: null or blank text hides the layout
            // but keeps its space. For example, "  " hides it and "cat" shows it.
            val searchLayoutVisibility: Int = if (searchText != null && !searchText.isBlank()) View.VISIBLE else View.INVISIBLE

            this.searchLayout.setVisibility(searchLayoutVisibility)
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchInput, searchText)
        }
        if ((dirtyFlags and 0xe0L) != 0L) {
            val searchInput = this.searchInput
            // The hint is chosen by the lesson type's position in its enum
            searchHint = when (practiceLessonsType?.ordinal) {
                // With no lesson type the hint is cleared, and an ordinal above 1 throws
                // NoWhenBranchMatchedException.
                null -> null
                0 -> searchInput.context.getString(R.string.practice_lessons_search_grammar_hint)
                1 -> searchInput.context.getString(R.string.practice_lessons_search_conversation_hint)
                else -> throw NoWhenBranchMatchedException()
            }
            searchInput.hint = searchHint
        }
        // These setters take the locals read above, so with no view model each timer input
        // receives null.
        if ((dirtyFlags and 0xc0L) != 0L) {
            this.timerView.setOnTimerClick(viewModelTimerClickPracticeLessonsViewModel)
        }
        if ((dirtyFlags and 0xc1L) != 0L) {
            this.timerView.setLearnTabsState(learnTabsState)
        }
        if ((dirtyFlags and 0xc4L) != 0L) {
            this.timerView.setCourseState(courseState)
        }
        if ((dirtyFlags and 0xd0L) != 0L) {
            this.timerView.setTimerState(timerState)
        }
        // The included timer binding runs its own pending work after its inputs are set.
        executeBindingsOn(this.timerView)
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        // Pending work in the included timer counts too, so the screen is not reported as settled
        // while the timer still has to bind.
        if (this.timerView.hasPendingBindings()) {
            return true
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 128
        }
        // Invalidating the timer as well makes its next pass rebind everything.
        this.timerView.invalidateAll()
        requestRebind()
    }

    /**
     * Maps registration slots to bits: 0 to 0x1, 1 to 0x2, 2 to 0x4, 3 to 0x8, 4 to 0x10 and 5 to
     * 0x20. Any other slot is reported as unhandled.
     */
    override fun onFieldChange(localFieldId: Int, sender: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onLearnTabsStateChanged(fieldId)
            1 -> return onTimerChanged(fieldId)
            2 -> return onCourseStateChanged(fieldId)
            3 -> return onSearchTextChanged(fieldId)
            4 -> return onTimerStateChanged(fieldId)
            5 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x20L
                    }
                    return true
                }
                return false
            }
            else -> return false
        }
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        // Passed on so that the included timer's flows observe the same lifecycle.
        this.timerView.setLifecycleOwner(lifecycleOwner)
    }

    companion object {
        /**
         * Layout index 3, the timer container, holds the timer_view include, which is bound at
         * index 4.
         */
        private val includes: ViewDataBinding.IncludedLayouts = ViewDataBinding.IncludedLayouts(9).apply {
            setIncludes(3, arrayOf("timer_view"), intArrayOf(4), intArrayOf(R.layout.timer_view))
        }
        private val viewsWithIds: SparseIntArray = SparseIntArray().apply {
            put(R.id.practiceLessonsAppBar, 5)
            put(R.id.toolbar, 6)
            put(R.id.practiceLessonsDivider, 7)
            put(R.id.contentList, 8)
        }
    }

    /**
     * A function handed to the timer view that forwards each click to the attached view model's
     * onTimerClicked.
     */
    class TimerClickFunction : Function0<Unit?> {
        private var value: PracticeLessonsViewModel? = null

        fun attach(value: PracticeLessonsViewModel?): TimerClickFunction? {
            this.value = value
            // Returning null when no view model is attached means the timer never receives a
            // function whose invoke has no value to call.
            return if (value == null) null else this
        }

        override fun invoke(): Unit? {
            value!!.onTimerClicked()
            return null
        }
    }
}
