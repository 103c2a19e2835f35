/*
 * Binds the learn screen layout to a LearnViewModel. It takes views from a 25-slot array built by
 * mapBindings and registers for the view model's state flows. It then copies their values into HUD
 * tickers and texts, an avatar image, a floating action button and three included child bindings.
 * Flow emissions reach onFieldChange, which ORs one bit per source into mDirtyFlags; setViewModel
 * and invalidateAll set wider bits. Each executeBindings pass takes and clears those bits and
 * refreshes only the views whose masks they hit. Avatar, level button and FAB clicks go through
 * handleClick to the view model, and the timer view gets a reusable TimerClickHandler.
 */
package app.binding

import adapters.BindingAdapters
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import callback.OnClickListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.tabs.TabLayout
import com.robinhood.ticker.TickerView
import com.belriria.student.BR
import com.belriria.student.R
import com.belriria.student.feature.dashboard.learn.LearnFabState
import com.belriria.student.model.core.TargetLanguage
import com.belriria.student.model.user.User
import hud.HudCounters
import hud.HudData
import learn.ExpandDirection
import com.belriria.student.feature.dashboard.learn.LearnViewModel
import androidx.databinding.adapters.TextViewBindingAdapter
import timer.CourseState
import timer.LearnTabsState
import timer.TimerState

/**
 * Hands slots of the bindings array to the base class's view properties. Slots 14, 15 and 16 hold
 * the included hud_shimmer, learn_tabs_shimmer and timer_view bindings, and slots 17 and up come
 * from sViewsWithIds.
 */
class LearnFragmentBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : LearnFragmentBinding(
    bindingComponent, root,
    bindings[8] as TickerView,
    bindings[7] as View,
    bindings[13] as FloatingActionButton,
    bindings[2] as ConstraintLayout,
    bindings[14] as HudShimmerBinding,
    bindings[3] as FrameLayout,
    bindings[4] as ShapeableImageView,
    bindings[10] as View,
    bindings[17] as RecyclerView,
    bindings[6] as View,
    bindings[5] as TextView,
    bindings[9] as TextView,
    bindings[19] as ConstraintLayout,
    bindings[22] as LinearLayout,
    bindings[23] as View,
    bindings[12] as TickerView,
    bindings[24] as TabLayout,
    bindings[15] as LearnTabsShimmerBinding,
    bindings[16] as TimerViewBinding,
    bindings[20] as LinearLayout,
    bindings[21] as View,
    bindings[11] as TickerView
), OnClickListener.ClickHandler {
    /**
     * Root CoordinatorLayout from slot 0; sIncludes places the timer_view include under it.
     */
    private val mboundView0: CoordinatorLayout
    /**
     * ConstraintLayout from slot 1; sIncludes places the learn_tabs_shimmer include under it.
     */
    private val mboundView1: ConstraintLayout
    /**
     * Built once in init with source ids 1, 2 and 3. A full pass attaches them to the avatar
     * frame, level button and FAB, and handleClick dispatches on those ids.
     */
    private val mCallback56: View.OnClickListener
    private val mCallback57: View.OnClickListener
    private val mCallback58: View.OnClickListener

    /**
     * Scans root for 25 slots, using sIncludes for included layouts and sViewsWithIds for views
     * found by id.
     */
    constructor(
        bindingComponent: DataBindingComponent?,
        root: View
    ) : this (bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds))

    // Handler Objects
    override fun handleClick(sourceId: Int) {
        // mViewModel is read at click time, so a click before setViewModel, or after it is set to
        // null, does nothing. Id 1 is the avatar frame, 2 the level button and 3 the FAB.
        when (sourceId) {
            1 -> {
                val viewModel = mViewModel
                if (viewModel != null) {
                    viewModel.onAvatarClicked()
                }
            }
            2 -> {
                val viewModel = mViewModel
                if (viewModel != null) {
                    viewModel.onLevelCountersClicked()
                }
            }
            3 -> {
                val viewModel = mViewModel
                if (viewModel != null) {
                    viewModel.onFabClicked()
                }
            }
        }
    }

    // Wraps viewModel::onTimerClicked for the timer view
    class TimerClickHandler : Function0<Unit> {
        /**
         * View model that timer clicks go to; setValue replaces it on each pass that rebuilds the
         * handler.
         */
        private var value: LearnViewModel? = null
        override fun invoke() {
            value!!.onTimerClicked()
        }
        /**
         * Returns null for a null view model, so the timer view gets no handler rather than one
         * with nothing to call.
         */
        fun setValue(value: LearnViewModel?): TimerClickHandler? {
            this.value = value
            return if (value == null) null else this
        }
    }
    // dirty flag
    private var mDirtyFlags: Long = -1L
    /**
     * Clears the tags that mapBindings used to find each view, links the three included bindings
     * as children and stores this binding on the root.
     */
    init {
        this.tickerLeft.setTag(null)
        this.viewLeft.setTag(null)
        this.fab.setTag(null)
        this.learnHud.setTag(null)
        setContainedBinding(this.hudShimmer)
        this.avatarFrame.setTag(null)
        this.imageAvatar.setTag(null)
        this.learnLevelButton.setTag(null)
        this.viewMiddle.setTag(null)
        this.textTitle.setTag(null)
        this.textCount.setTag(null)
        this.mboundView0 = bindings[0] as CoordinatorLayout
        this.mboundView0.setTag(null)
        this.mboundView1 = bindings[1] as ConstraintLayout
        this.mboundView1.setTag(null)
        this.tickerMiddle.setTag(null)
        setContainedBinding(this.learnTabsShimmer)
        setContainedBinding(this.timerView)
        this.tickerRight.setTag(null)
        setRootTag(root)
        // listeners
        mCallback56 = OnClickListener(this, 1)
        mCallback57 = OnClickListener(this, 2)
        mCallback58 = OnClickListener(this, 3)
        // Replaces the starting all-ones mDirtyFlags with 0x800 and schedules the first full pass.
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing. 0x800 is part of every mask in executeBindings, so
                // bits already set are covered by the full pass.
                mDirtyFlags = 0x800L
        }
        // Child bindings keep their own dirty state, so each is invalidated separately before the
        // rebind is requested.
        hudShimmer.invalidateAll()
        learnTabsShimmer.invalidateAll()
        timerView.invalidateAll()
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // Own flags are checked first under the lock; the children are asked only when this
            // binding has nothing pending.
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        if (hudShimmer.hasPendingBindings()) {
            return true
        }
        if (learnTabsShimmer.hasPendingBindings()) {
            return true
        }
        if (timerView.hasPendingBindings()) {
            return true
        }
        return false
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        // Passes the owner on so the included bindings observe their own sources with the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner)
        hudShimmer.setLifecycleOwner(lifecycleOwner)
        learnTabsShimmer.setLifecycleOwner(lifecycleOwner)
        timerView.setLifecycleOwner(lifecycleOwner)
    }

    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        // localFieldId is the id a source was registered under. Bits set per id: fab 0x1, tabs
        // 0x2, course 0x4, tabs shimmer 0x8, user 0x10, HUD shimmer 0x20, loading 0x40, timer
        // state 0x80, timer view 0x100, HUD data 0x200. Bits 0x8, 0x20 and 0x100 fall outside
        // every mask in executeBindings. They only keep hasPendingBindings true until the next
        // pass clears them.
        when (localFieldId) {
            0 -> {
                return onChangeViewModelFabState(fieldId)
            }
            1 -> {
                return onChangeViewModelTabsState(fieldId)
            }
            2 -> {
                return onChangeViewModelCourseState(fieldId)
            }
            3 -> {
                return onChangeLearnTabsShimmer(fieldId)
            }
            4 -> {
                return onChangeViewModelUser(fieldId)
            }
            5 -> {
                return onChangeHudShimmer(fieldId)
            }
            6 -> {
                return onChangeViewModelLoading(fieldId)
            }
            7 -> {
                return onChangeViewModelTimerState(fieldId)
            }
            8 -> {
                return onChangeTimerView(fieldId)
            }
            9 -> {
                // HUD data is handled inline; its bit 0x200 is picked up by the 0xe00 masks.
                if (fieldId == 0) {
                    synchronized(this) {
                        this@LearnFragmentBindingImpl.mDirtyFlags = mDirtyFlags or 0x200L
                    }
                    return true
                }
            }
        }
        // False tells the caller that no rebind is needed.
        return false
    }
    /**
     * Every handler below follows this pattern. Only a whole-value change (fieldId 0) ORs its bit
     * and returns true; any other field id is ignored.
     */
    fun onChangeViewModelFabState(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this@LearnFragmentBindingImpl.mDirtyFlags = mDirtyFlags or 0x1L
        }
        return true
    }
    fun onChangeViewModelTabsState(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this@LearnFragmentBindingImpl.mDirtyFlags = mDirtyFlags or 0x2L
        }
        return true
    }
    fun onChangeViewModelCourseState(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this@LearnFragmentBindingImpl.mDirtyFlags = mDirtyFlags or 0x4L
        }
        return true
    }
    fun onChangeLearnTabsShimmer(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this@LearnFragmentBindingImpl.mDirtyFlags = mDirtyFlags or 0x8L
        }
        return true
    }
    /**
     * Example: a new User sets 0x10. In the next pass 0x10 hits 0xed7 and 0xc10 but not 0xe00, so
     * only the avatar is refreshed.
     */
    fun onChangeViewModelUser(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this@LearnFragmentBindingImpl.mDirtyFlags = mDirtyFlags or 0x10L
        }
        return true
    }
    fun onChangeHudShimmer(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this@LearnFragmentBindingImpl.mDirtyFlags = mDirtyFlags or 0x20L
        }
        return true
    }
    fun onChangeViewModelLoading(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this@LearnFragmentBindingImpl.mDirtyFlags = mDirtyFlags or 0x40L
        }
        return true
    }
    fun onChangeViewModelTimerState(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this@LearnFragmentBindingImpl.mDirtyFlags = mDirtyFlags or 0x80L
        }
        return true
    }
    fun onChangeTimerView(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this@LearnFragmentBindingImpl.mDirtyFlags = mDirtyFlags or 0x100L
        }
        return true
    }

    /**
     * Sets 0x400, which is in every source mask but not in the 0x800 block. The next pass
     * re-registers all flows against the new view model and refreshes their views, but does not
     * reattach the click listeners.
     */
    override fun setViewModel(viewModel: LearnViewModel?) {
        this.mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x400L
        }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }
    /**
     * Kept across passes, so the timer view keeps the same handler instance and only its target
     * view model changes.
     */
    private var timerClickHandler: TimerClickHandler? = null
    override fun executeBindings() {
        // localize variables for thread safety
        val dirtyFlags: Long
        // Snapshot and clear under the lock. An emission that arrives during the pass sets fresh
        // bits for another pass instead of being wiped.
        synchronized(this) {
                dirtyFlags = mDirtyFlags
                mDirtyFlags = 0L

        }
        // Defaults used when the view model or a flow value is null: no title, total 0, not
        // loading, and null states passed to the views.
        var hudTitleText: String? = null
        var isLoading: Boolean = false
        var viewModelLoading: Boolean? = null
        var viewModelFabState: LearnFabState? = null
        var viewModelTabsState: LearnTabsState? = null
        var viewModelCourseState: CourseState? = null
        var timerViewClickHandler: TimerClickHandler? = null
        var viewModelTimerState: TimerState? = null
        var viewModelHudDataValue: HudCounters? = null
        var viewModelHudDataTotal = 0
        var viewModelUserTargetLanguageOrNull: TargetLanguage? = null
        val viewModel = mViewModel // viewModel
        // Each inner mask is one source bit plus 0x400 (view model replaced) and 0x800 (full
        // invalidation); for example, 0xc01 = 0x800|0x400|0x1. 0xed7 combines all of these, so a
        // pass that only carries child-binding bits skips the reads.
        if (dirtyFlags and 0xed7L != 0L) {
            // Flow FabState.
            if (dirtyFlags and 0xc01L != 0L) {
                val fabStateFlow = viewModel?.fabState
                // Registration ids 0, 1, 2, 4, 6, 7 and 9 must match the localFieldId cases in
                // onFieldChange(), which map each emission back to its dirty bit.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, fabStateFlow)
                // Only the flow's current value is read; later emissions come back through
                // onFieldChange under id 0.
                viewModelFabState = fabStateFlow?.value
            }
            // Flow TabsState.
            if (dirtyFlags and 0xc02L != 0L) {
                val tabsStateFlow = viewModel?.learnTabsState
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, tabsStateFlow)
                viewModelTabsState = tabsStateFlow?.value
            }
            // Flow CourseState.
            if (dirtyFlags and 0xc04L != 0L) {
                val courseStateFlow = viewModel?.courseState
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, courseStateFlow)
                viewModelCourseState = courseStateFlow?.value
            }
            // Flow User.
            if (dirtyFlags and 0xc10L != 0L) {
                val userFlow = viewModel?.user
                ViewDataBindingKtx.updateStateFlowRegistration(this, 4, userFlow)
                val viewModelUser: User? = userFlow?.value
                // A null user leaves the language null, and the avatar then keeps its current
                // image.
                if (viewModelUser != null) {
                    viewModelUserTargetLanguageOrNull = viewModelUser.targetLanguage
                }
            }
            // Flow Loading.
            if (dirtyFlags and 0xc40L != 0L) {
                val loadingFlow = viewModel?.isLevelLoading
                ViewDataBindingKtx.updateStateFlowRegistration(this, 6, loadingFlow)
                viewModelLoading = loadingFlow?.value
                // safeUnbox turns a null Boolean into false, so a missing loading flow counts as
                // not loading. The raw nullable value still goes to the shimmers.
                isLoading = safeUnbox(viewModelLoading)
            }
            // TimerViewClickHandler, reused across rebinds.
            if (dirtyFlags and 0xc00L != 0L && viewModel != null) {
                var handler = timerClickHandler
                if (handler == null) {
                    handler = TimerClickHandler()
                    timerClickHandler = handler
                }
                timerViewClickHandler = handler.setValue(viewModel)
            }
            // Flow TimerState.
            if (dirtyFlags and 0xc80L != 0L) {
                val timerStateFlow = viewModel?.timerState
                ViewDataBindingKtx.updateStateFlowRegistration(this, 7, timerStateFlow)
                viewModelTimerState = timerStateFlow?.value
            }
            // Flow HudData.
            if (dirtyFlags and 0xe00L != 0L) {
                val hudDataFlow = viewModel?.currentLevelInfo
                ViewDataBindingKtx.updateStateFlowRegistration(this, 9, hudDataFlow)
                val viewModelHudData: HudData? = hudDataFlow?.value
                // If HudData, its content or its counters are null, the total stays 0 and the
                // title stays null.
                viewModelHudDataValue = viewModelHudData?.content()?.counters()
                if (viewModelHudDataValue != null) {
                    viewModelHudDataTotal = viewModelHudDataValue.totalCount()
                    hudTitleText = viewModelHudDataValue.titleText()
                }
            }
        }
        // Example: a currentLevelInfo emission sets 0x200, and 0x200 AND 0xe00 is non-zero, so
        // this block runs. A total of 12 gives the count text " / 12", and missing counters give "
        // / 0".
        if (dirtyFlags and 0xe00L != 0L) {
            BindingAdapters.setTickerValue(this.tickerLeft, viewModelHudDataValue?.leftCount())
            TextViewBindingAdapter.setText(this.textTitle, hudTitleText)
            this.textCount.setText(" / " + viewModelHudDataTotal)
            BindingAdapters.setTickerValue(this.tickerMiddle, viewModelHudDataValue?.middleCount())
            BindingAdapters.setTickerValue(this.tickerRight, viewModelHudDataValue?.rightCount())
        }
        // While loading, the HUD tickers, dividers and texts are hidden and only the tabs shimmer
        // root is shown; otherwise it is the reverse.
        if (dirtyFlags and 0xc40L != 0L) {
            BindingAdapters.setVisible(this.tickerLeft, !isLoading)
            BindingAdapters.setVisible(this.viewLeft, !isLoading)
            this.hudShimmer.setLoading(viewModelLoading)
            BindingAdapters.setVisible(this.viewMiddle, !isLoading)
            BindingAdapters.setVisible(this.textTitle, !isLoading)
            BindingAdapters.setVisible(this.textCount, !isLoading)
            BindingAdapters.setVisible(this.tickerMiddle, !isLoading)
            this.learnTabsShimmer.setLoading(viewModelLoading)
            BindingAdapters.setVisible(this.learnTabsShimmer.getRoot(), isLoading)
            BindingAdapters.setVisible(this.tickerRight, !isLoading)
        }
        // Only a full invalidation attaches the click listeners and turns off the timer view's
        // loading; a view model change alone leaves them as they are.
        if (dirtyFlags and 0x800L != 0L) {
            this.fab.setOnClickListener(this.mCallback58)
            this.avatarFrame.setOnClickListener(this.mCallback56)
            this.learnLevelButton.setOnClickListener(this.mCallback57)
            this.timerView.setLoading(false)
        }
        if (dirtyFlags and 0xc01L != 0L) {
            val fabState = viewModelFabState
            // Hidden hides the FAB. Expanded picks the up or down arrow from its direction, then
            // shows the FAB.
            if (fabState is LearnFabState.FabHidden) {
                this.fab.hide()
            }
            else if (fabState is LearnFabState.FabExpanded) {
                this.fab.setImageResource(if (fabState.direction() == ExpandDirection.UP) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down)
                this.fab.show()
            }
            else {
                throw NoWhenBranchMatchedException()
            }
        }
        if (dirtyFlags and 0xc10L != 0L) {
            val targetLanguage = viewModelUserTargetLanguageOrNull
            if (targetLanguage != null) {
                this.imageAvatar.setImageResource(targetLanguage.selectedIconRes)
            }

        }
        if (dirtyFlags and 0xc00L != 0L) {
            // A null handler is passed through when there is no view model.
            this.timerView.setOnTimerClick(timerViewClickHandler)
        }
        if (dirtyFlags and 0xc02L != 0L) {
            this.timerView.setLearnTabsState(viewModelTabsState)
        }
        if (dirtyFlags and 0xc04L != 0L) {
            this.timerView.setCourseState(viewModelCourseState)
        }
        if (dirtyFlags and 0xc80L != 0L) {
            this.timerView.setTimerState(viewModelTimerState)
        }
        // Child bindings run their own pending work after this pass has pushed the new states into
        // them.
        executeBindingsOn(this.hudShimmer)
        executeBindingsOn(this.learnTabsShimmer)
        executeBindingsOn(this.timerView)


    }

    /**
     * Static layout tables that the secondary constructor passes to mapBindings for every
     * instance.
     */
    companion object {
        @JvmStatic
        private val sIncludes: ViewDataBinding.IncludedLayouts
        @JvmStatic
        private val sViewsWithIds: SparseIntArray
        init {
            // sIncludes
            sIncludes = ViewDataBinding.IncludedLayouts(25)
            // The first number is the slot of the view holding the include. timer_view sits under
            // slot 0 and lands in slot 16, learn_tabs_shimmer sits under slot 1 and lands in 15,
            // and hud_shimmer sits under slot 2 and lands in 14.
            sIncludes.setIncludes(
                0,
                arrayOf("timer_view"),
                    intArrayOf(16),
                    intArrayOf(R.layout.timer_view)
                )

            sIncludes.setIncludes(
                1,
                arrayOf("learn_tabs_shimmer"),
                    intArrayOf(15),
                    intArrayOf(R.layout.learn_tabs_shimmer)
                )

            sIncludes.setIncludes(
                2,
                arrayOf("hud_shimmer"),
                    intArrayOf(14),
                    intArrayOf(R.layout.hud_shimmer)
                )
            // Views found by id rather than by binding tag, each paired with its slot in the
            // bindings array.
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(com.belriria.student.ui.R.id.tabs_guideline, 17)
            sViewsWithIds.put(com.belriria.student.ui.R.id.app_bar_layout, 18)
            sViewsWithIds.put(com.belriria.student.ui.R.id.horizontal_scroll, 19)
            sViewsWithIds.put(com.belriria.student.ui.R.id.view12, 20)
            sViewsWithIds.put(com.belriria.student.ui.R.id.view13, 21)
            sViewsWithIds.put(com.belriria.student.ui.R.id.linear_view13, 22)
            sViewsWithIds.put(com.belriria.student.ui.R.id.linear_view23, 23)
            sViewsWithIds.put(com.belriria.student.ui.R.id.timer_container, 24)
        }
    }
    /**
     * Returns false for every variable id, so the view model reaches this binding only through
     * setViewModel.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        return false
    }
}
