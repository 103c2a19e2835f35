/*
 * Keeps the placement test intro screen in step with a LevelChooserViewModel. State flows on the
 * model are registered in numbered slots, and a change in a slot sets a bit in a dirty mask.
 * executeBindings later reads and clears that mask and updates only the views whose bits are set.
 * The drag handle's visibility follows isCancelable, the subtitle text follows the user's target
 * language, the solve button's visibility follows showPlacementTestButton, and the continue
 * button's loading state follows isLoading. Both button clicks reach the view model through two
 * reusable callback objects, and the included bindings are invalidated, given the lifecycle owner
 * and executed together with this binding.
 */
package app.binding

import kotlinx.coroutines.flow.StateFlow
import adapters.BindingAdapters
import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import button.ButtonStyle
import com.belriria.student.BR
import com.belriria.student.R
import com.belriria.student.model.user.User
import levelchooser.LevelChooserViewModel

/**
 * Binds the placement test intro layout to LevelChooserViewModel. The view indices cast here
 * follow the tables in the companion object: 1 is the subtitle, 2 to 4 are the included drag
 * handle and two loading buttons, and 6 is the list found by id.
 */
class PlacementTestIntroBinding private constructor(
    bindingComponent: DataBindingComponent?,
    view: View,
    views: Array<Any?>
) : PlacementTestIntroBaseBinding(
    bindingComponent,
    view,
    views[3] as LoadingButtonBinding,
    views[2] as DragHandleBinding,
    views[6] as RecyclerView,
    views[4] as LoadingButtonBinding,
    views[1] as TextView
) {
    /**
     * Created on the first bind that has a non-null view model and reused after that; each later
     * bind only repoints it at the current model through setValue.
     */
    private var continueCallback: ContinueCallback? = null

    /**
     * Cached the same way as continueCallback, for the solve-placement-test button.
     */
    private var solvePlacementTestCallback: SolvePlacementTestCallback? = null
    /**
     * Mask of pending work. The bits executeBindings tests are 0x1 for the cancelable flow (slot
     * 0), 0x4 for the user flow (slot 2), 0x20 for the showPlacementTestButton flow (slot 5), 0x40
     * for the isLoading flow (slot 6), 0x80 for a new view model and 0x100 for full invalidation.
     * It starts as all ones, and init then replaces it through invalidateAll.
     */
    private var mDirtyFlags: Long = -1L
    /**
     * The root layout, held so that init can clear its tag.
     */
    private val boundView0: ConstraintLayout

    // The views are mapped first so that the base binding receives the included bindings.
    constructor(bindingComponent: DataBindingComponent?, view: View) : this(
        bindingComponent,
        view,
        ViewDataBinding.mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds)
    )

    /**
     * Each included binding is registered with this binding as its container, and the tags on the
     * root and subtitle are cleared. The root tag is set before invalidateAll schedules the first
     * bind.
     */
    init {
        setContainedBinding(continueButton)
        setContainedBinding(dragHandle)
        boundView0 = views[0] as ConstraintLayout
        boundView0.tag = null
        setContainedBinding(solvePlacementTestButton)
        subtitle.tag = null
        setRootTag(view)
        invalidateAll()
    }

    /**
     * No variable id is accepted, so every call returns false; the view model arrives through
     * setViewModel instead.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        return false
    }

    /**
     * Only this binding's own mask is read under the lock. The included bindings are then asked in
     * turn, and the first one with pending work makes the answer true.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        if (dragHandle.hasPendingBindings()) {
            return true
        }
        if (continueButton.hasPendingBindings()) {
            return true
        }
        if (solvePlacementTestButton.hasPendingBindings()) {
            return true
        }
        return false
    }

    /**
     * This assigns 0x100 rather than ORing it in, which drops any other pending bits. That is
     * enough because every mask tested in executeBindings contains 0x100, so the next pass
     * refreshes every view and reapplies the constant button setup.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x100L
        }
        dragHandle.invalidateAll()
        continueButton.invalidateAll()
        solvePlacementTestButton.invalidateAll()
        requestRebind()
    }

    /**
     * Maps a registration slot to its dirty bit. Slot 6 is handled inline: a change to isLoading
     * sets 0x40, which executeBindings tests as 0x1c0. Any other fieldId, or a slot not listed,
     * reports no change.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeCancelableState(fieldId)
            }
            1 -> {
                return onChangeTitleState(fieldId)
            }
            2 -> {
                return onChangeUserState(fieldId)
            }
            3 -> {
                return onChangeLoadingState(fieldId)
            }
            4 -> {
                return onChangeContinueState(fieldId)
            }
            5 -> {
                return onChangeButtonState(fieldId)
            }
            6 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x40L
                    }
                    return true
                }
                return false
            }
        }
        return false
    }

    fun onChangeLoadingState(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    fun onChangeContinueState(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            return true
        }
        return false
    }

    fun onChangeTitleState(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    /**
     * Slot 0 holds isCancelable. Its bit 0x1 is tested as 0x181, so a change re-evaluates only the
     * drag handle's visibility.
     */
    fun onChangeCancelableState(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    /**
     * Slot 5 holds showPlacementTestButton. Its bit 0x20 falls under mask 0x1a0, which updates
     * only the solve button's visibility.
     */
    fun onChangeButtonState(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
            }
            return true
        }
        return false
    }

    /**
     * Slot 2 holds the user. Its bit 0x4 falls under mask 0x184, which refreshes only the subtitle
     * text.
     */
    fun onChangeUserState(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    /**
     * The same owner is passed down to each of the three included bindings after this binding
     * receives it.
     */
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        dragHandle.setLifecycleOwner(lifecycleOwner)
        continueButton.setLifecycleOwner(lifecycleOwner)
        solvePlacementTestButton.setLifecycleOwner(lifecycleOwner)
    }

    /**
     * Bit 0x80 is part of every mask in executeBindings. So a new model, or null, re-registers all
     * four flows and rebuilds both click values on the next pass.
     */
    override fun setViewModel(viewModel: LevelChooserViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x80L
        }
        notifyPropertyChanged(BR.viewModel)
        requestRebind()
    }

    /**
     * The mask is copied and cleared under the lock, so changes that arrive while the views are
     * updated set fresh bits for a later pass instead of being lost. Values are read first, then
     * views are written, then the included bindings execute. Example: after only isLoading
     * changes, the mask is 0x40, so only the isLoading read (0x1c0) and
     * continueButton.setIsLoading run.
     */
    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val viewModel = this.viewModel
        var solvePlacementTestClick: SolvePlacementTestCallback? = null
        var user: User? = null
        var showDragHandle = false
        var continueClick: ContinueCallback? = null
        var isLoading: Boolean? = null
        var showSolvePlacementTestButton = false
        // 0x1e5 is the union of the value masks below; when none of its bits is set, no flow is
        // read or re-registered.
        if ((dirtyFlags and 0x1e5L) != 0L) {
            if ((dirtyFlags and 0x181L) != 0L) {
                val cancelableFlow: StateFlow<Boolean>? = viewModel?.isCancelable
                // Re-registering slot 0 with the current flow links that flow's later emissions to
                // onFieldChange. With no view model the flow is null, and safeUnbox turns the
                // missing value into false.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, cancelableFlow)
                showDragHandle = ViewDataBinding.safeUnbox(cancelableFlow?.value)
            }
            if ((dirtyFlags and 0x184L) != 0L) {
                val userFlow: StateFlow<User?>? = viewModel?.user
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, userFlow)
                user = userFlow?.value
            }
            // Click values are built only when a model exists. Without one, both stay null and are
            // passed to the buttons as null.
            if ((dirtyFlags and 0x180L) != 0L && viewModel != null) {
                var solveCallback = this.solvePlacementTestCallback
                if (solveCallback == null) {
                    solveCallback = SolvePlacementTestCallback()
                    this.solvePlacementTestCallback = solveCallback
                }
                // setValue returns the same cached instance, so the button keeps one callback
                // object across binds while that object points at the latest model.
                solvePlacementTestClick = solveCallback.setValue(viewModel)
                var continueButtonCallback = this.continueCallback
                if (continueButtonCallback == null) {
                    continueButtonCallback = ContinueCallback()
                    this.continueCallback = continueButtonCallback
                }
                continueClick = continueButtonCallback.setValue(viewModel)
            }
            if ((dirtyFlags and 0x1a0L) != 0L) {
                val viewModelShowSolvePlacementTestButton: StateFlow<Boolean>? =
                    viewModel?.showPlacementTestButton
                ViewDataBindingKtx.updateStateFlowRegistration(
                    this,
                    5,
                    viewModelShowSolvePlacementTestButton
                )
                showSolvePlacementTestButton =
                    ViewDataBinding.safeUnbox(viewModelShowSolvePlacementTestButton?.value)
            }
            if ((dirtyFlags and 0x1c0L) != 0L) {
                val loadingFlow: StateFlow<Boolean>? = viewModel?.isLoading
                ViewDataBindingKtx.updateStateFlowRegistration(this, 6, loadingFlow)
                isLoading = loadingFlow?.value
            }
        }
        // The button styles, the solve button's text and its enabled, not-loading state do not
        // depend on the model, so they are written only on full invalidation.
        if ((dirtyFlags and 0x100L) != 0L) {
            continueButton.setIsEnabled(true)
            continueButton.setStyle(ButtonStyle.PRIMARY)
            solvePlacementTestButton.setIsEnabled(true)
            solvePlacementTestButton.setIsLoading(false)
            solvePlacementTestButton.setText(root.resources.getString(R.string.level_chooser_placement_test))
            solvePlacementTestButton.setStyle(ButtonStyle.SECONDARY)
        }
        if ((dirtyFlags and 0x1c0L) != 0L) {
            // isLoading is a nullable Boolean and stays null when there is no view model.
            continueButton.setIsLoading(isLoading)
        }
        if ((dirtyFlags and 0x180L) != 0L) {
            continueButton.setOnClick(continueClick)
            solvePlacementTestButton.setOnClick(solvePlacementTestClick)
        }
        if ((dirtyFlags and 0x181L) != 0L) {
            BindingAdapters.setVisible(dragHandle.root, showDragHandle)
        }
        if ((dirtyFlags and 0x1a0L) != 0L) {
            BindingAdapters.setVisibleOrInvisible(solvePlacementTestButton.root, showSolvePlacementTestButton)
        }
        if ((dirtyFlags and 0x184L) != 0L) {
            val subtitleView = subtitle
            val context = subtitleView.context
            val targetLanguage = user?.targetLanguage
            // Special courses get their own description text.
            val textRes = if (targetLanguage != null && targetLanguage.isSpecialCourse) {
                R.string.level_chooser_subtitle_special_course
            } else {
                R.string.level_chooser_subtitle
            }
            subtitleView.text = context.getString(textRes)
        }
        // The included bindings execute last, so they render the values just set on them in this
        // pass.
        executeBindingsOn(dragHandle)
        executeBindingsOn(continueButton)
        executeBindingsOn(solvePlacementTestButton)
    }

    companion object {
        /**
         * Seven view slots, matching the count passed to mapBindings.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts = ViewDataBinding.IncludedLayouts(7)
        private val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            // All three includes sit under view 0, the root, and the names, slots and layouts line
            // up entry by entry.
            sIncludes.setIncludes(
                0,
                arrayOf("drag_handle", "loading_button", "loading_button"),
                intArrayOf(2, 3, 4),
                intArrayOf(R.layout.drag_handle, R.layout.loading_button, R.layout.loading_button)
            )
            // The view with id levelChooserTitle takes slot 5.
            sViewsWithIds.put(R.id.levelChooserTitle, 5)
            sViewsWithIds.put(R.id.levelList, 6)
        }
    }

    /**
     * Click adapter for the continue button. invoke calls onContinueButtonClicked on the model
     * last given to setValue and returns null.
     */
    class ContinueCallback : Function0<Any?> {
        private var value: LevelChooserViewModel? = null

        /**
         * A null model yields null instead of this instance, so no button is handed a callback
         * with no model behind it.
         */
        fun setValue(value: LevelChooserViewModel?): ContinueCallback? {
            this.value = value
            return if (value == null) null else this
        }

        override fun invoke(): Any? {
            value!!.onContinueButtonClicked()
            return null
        }
    }

    /**
     * Same pattern as ContinueCallback, except that invoke calls
     * onSolvePlacementTestButtonClicked.
     */
    class SolvePlacementTestCallback : Function0<Any?> {
        private var value: LevelChooserViewModel? = null

        fun setValue(value: LevelChooserViewModel?): SolvePlacementTestCallback? {
            this.value = value
            return if (value == null) null else this
        }

        override fun invoke(): Any? {
            value!!.onSolvePlacementTestButtonClicked()
            return null
        }
    }
}
