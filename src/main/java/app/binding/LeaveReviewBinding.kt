/*
 * Binds a review screen's layout to a ReviewViewModel: it shows a title taken from the review
 * type, like and dislike buttons whose backgrounds follow the liked state, a two-way description
 * field and an included loading button that sends the review. Each observed value has one bit in
 * mDirtyFlags. State-flow changes and setViewModel set those bits and request a rebind.
 * executeBindings then clears the flags under the lock and refreshes only the views whose bits
 * were set. Clicks on the two option buttons come back through handleClick, and the send button
 * runs a cached SendButtonFunction bound to the current view model.
 */
package app.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.InverseBindingListener
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.textfield.TextInputEditText
import com.belriria.student.BR
import com.belriria.student.R
import com.belriria.student.feature.analytics.leave_review.ReviewType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.userinput.EditTextUtils
import callback.OnClickListener
import androidx.core.content.ContextCompat
import androidx.databinding.adapters.TextViewBindingAdapter
import button.ButtonStyle
import review.ReviewViewModel

/**
 * The bindings array is indexed by slot; slot 0 is the root, and slots 1 to 7 are passed to the
 * base class in the order its constructor expects.
 */
class LeaveReviewBinding private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : ReviewBindingBase(
    bindingComponent,
    root,
    bindings[5] as ConstraintLayout,
    bindings[3] as ImageButton,
    bindings[7] as View,
    bindings[4] as TextInputEditText,
    bindings[2] as ImageButton,
    bindings[6] as LoadingButtonBinding,
    bindings[1] as TextView
), OnClickListener.ClickHandler {

    /**
     * Maps the inflated tree into 11 slots, using sIncludes for the included loading button and
     * sViewsWithIds for id-only views.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds)
    )

    /**
     * Created on the first bind with a non-null view model, then reused, so later rebinds only
     * re-point it at the current view model.
     */
    private var sendButtonFunction: SendButtonFunction? = null
    /**
     * Carries user typing back to the view model's description flow; a null view model or flow
     * drops the edit.
     */
    private val inputandroidTextAttrChanged: InverseBindingListener = object : InverseBindingListener {
        public override fun onChange() {
            val inputandroidText: String = descriptionInput.getText().toString()
            // localize variables for thread safety
            val viewModel: ReviewViewModel? = this@LeaveReviewBinding.viewModel
            if (viewModel != null) {
                val descriptionFlow: MutableStateFlow<String?>? = viewModel.description
                if (descriptionFlow != null) {
                    descriptionFlow.value = inputandroidText
                }
            }
        }
    }
    private val mboundView0: ConstraintLayout
    /**
     * Bits: 0x1 liked state, 0x2 loading button, 0x4 description, 0x8 send-enabled, 0x10 review
     * type, 0x20 view model, 0x40 full setup. Starting at -1 sets every bit.
     */
    private var mDirtyFlags: Long = -1
    private val mCallback19: View.OnClickListener
    private val mCallback18: View.OnClickListener

    /**
     * Clears the view tags, registers the loading button as a child binding and builds the two
     * click listeners, whose ids 1 and 2 are read back in handleClick.
     */
    init {
        this.sendButtonFrame.setTag(null)
        this.dislikeButton.setTag(null)
        this.descriptionInput.setTag(null)
        this.likeButton.setTag(null)
        this.mboundView0 = bindings.get(0) as ConstraintLayout
        this.mboundView0.setTag(null)
        setContainedBinding(this.loadingButton)
        this.titleView.setTag(null)
        setRootTag(root)
        // listeners
        this.mCallback19 = OnClickListener(this, 2)
        this.mCallback18 = OnClickListener(this, 1)
        invalidateAll()
    }

    /**
     * Replaces the flags with 0x40 instead of OR-ing into them. This still refreshes everything,
     * because each mask in executeBindings includes 0x40.
     */
    public override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x40L
        }
        this.loadingButton.invalidateAll()
        requestRebind()
    }

    /**
     * Pending work in the included loading button counts as well, so this reports true while the
     * child still needs a rebind.
     */
    public override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true
            }
        }
        if (this.loadingButton.hasPendingBindings()) {
            return true
        }
        return false
    }

    /**
     * Accepts no variable id, so the view model can only be supplied through setViewModel.
     */
    public override fun setVariable(variableId: Int, variable: Any?): Boolean {
        return false
    }

    override fun handleClick(sourceId: Int) {
        // Source ids come from the listeners made in init: 1 is attached to likeButton and 2 to
        // dislikeButton.
        when (sourceId) {
            1 -> this.viewModel?.onLikeClicked()
            2 -> this.viewModel?.onDislikeClicked()
        }
    }

    /**
     * Every mask below contains 0x60, so a new view model or a full invalidate re-reads all flows.
     * A single flow change touches only its own views. For example, after a description change the
     * flags are 0x4: 0x4 & 0x64 is non-zero, but the other masks give 0, so only setText runs.
     */
    public override fun executeBindings() {
        val dirtyFlags: Long
        var inputandroidText: String? = null
        var typeTitleRes: Int = 0
        var selectedState: Boolean? = null
        var isSendEnabled: Boolean? = null
        var viewModelSend: SendButtonFunction? = null
        // dirty flag
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0
        }
        // localize variables for thread safety
        val viewModel = this.viewModel
        // 0x7d is every bit except 0x2. A change that only dirties the loading button skips
        // reading the view model.
        if (((dirtyFlags and 0x7dL) != 0L)) {
            if (((dirtyFlags and 0x61L) != 0L)) {
                val selectedStateFlow: StateFlow<Boolean?>? = if ((viewModel != null)) viewModel.isLiked else null
                // Re-registers under local id 0 even when the flow is null, which detaches the
                // observer from any earlier view model's flow.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, selectedStateFlow)
                if (selectedStateFlow != null) {
                    selectedState = selectedStateFlow.value
                }
            }
            if (((dirtyFlags and 0x64L) != 0L)) {
                val descriptionFlow: MutableStateFlow<String?>? = if ((viewModel != null)) viewModel.description else null
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, descriptionFlow)
                if (descriptionFlow != null) {
                    inputandroidText = descriptionFlow.value
                }
            }
            // With a null view model, viewModelSend stays null and the loading button receives a
            // null click handler.
            if (((dirtyFlags and 0x60L) != 0L) && (viewModel != null)) {
                // read viewModel::onSendButtonClicked
                val sendButtonFunction = this.sendButtonFunction ?: SendButtonFunction().also({ this.sendButtonFunction = it })
                viewModelSend = sendButtonFunction.bind(viewModel)
            }
            if (((dirtyFlags and 0x68L) != 0L)) {
                val viewModelIsSendEnabled: StateFlow<Boolean>? = if ((viewModel != null)) viewModel.isSendEnabled else null
                ViewDataBindingKtx.updateStateFlowRegistration(this, 3, viewModelIsSendEnabled)
                if (viewModelIsSendEnabled != null) {
                    isSendEnabled = viewModelIsSendEnabled.value
                }
            }
            if (((dirtyFlags and 0x70L) != 0L)) {
                val typeFlow: StateFlow<ReviewType?>? = if ((viewModel != null)) viewModel.type else null
                ViewDataBindingKtx.updateStateFlowRegistration(this, 4, typeFlow)
                val type: ReviewType? = if ((typeFlow != null)) typeFlow.value else null
                if (type != null) {
                    typeTitleRes = type.titleRes
                }
            }
        }
        // Runs only on a full invalidate: it attaches the click listeners, the text watcher and
        // the fixed loading-button label and style once.
        if (((dirtyFlags and 0x40L) != 0L)) {
            this.dislikeButton.setOnClickListener(this.mCallback19)
            EditTextUtils.setup(this.descriptionInput)
            TextViewBindingAdapter.setTextWatcher(this.descriptionInput, null, null, null, this.inputandroidTextAttrChanged)
            this.likeButton.setOnClickListener(this.mCallback18)
            this.loadingButton.setIsLoading(false)
            this.loadingButton.setText(getRoot().getResources().getString(R.string.upload))
            this.loadingButton.setStyle(ButtonStyle.PRIMARY)
        }
        // A null liked state gives both buttons their unselected backgrounds. false marks dislike
        // as selected, and true marks like.
        if (((dirtyFlags and 0x61L) != 0L)) {
            this.dislikeButton.setBackground(ContextCompat.getDrawable(this.dislikeButton.getContext(), (if (selectedState == false) R.drawable.bg_option_selected else R.drawable.bg_option)))
            this.likeButton.setBackground(ContextCompat.getDrawable(this.likeButton.getContext(), (if (selectedState == true) R.drawable.bg_primary_light else R.drawable.bg_gray_200)))
        }
        if (((dirtyFlags and 0x64L) != 0L)) {
            // The adapter leaves the field unchanged when the text already matches. This keeps the
            // two-way loop from the watcher from resetting what the user is typing.
            TextViewBindingAdapter.setText(this.descriptionInput, inputandroidText)
        }
        if (((dirtyFlags and 0x68L) != 0L)) {
            this.loadingButton.setIsEnabled(isSendEnabled)
        }
        if (((dirtyFlags and 0x60L) != 0L)) {
            this.loadingButton.setOnClick(viewModelSend)
        }
        if (((dirtyFlags and 0x70L) != 0L)) {
            // typeTitleRes stays 0 when the view model, type flow or type is null, and that 0 is
            // still passed to setText.
            this.titleView.setText(typeTitleRes)
        }
        // The child is rebound after this binding's setters, so it sees the values pushed in
        // above.
        executeBindingsOn(this.loadingButton)
    }

    /**
     * Every onChange method reacts only to BR._all, meaning a whole-value change. Any other field
     * id returns false and marks nothing dirty.
     */
    private fun onChangeSelectedState(index: Int): Boolean {
        if ((index == BR._all)) {
            synchronized(this) {
                mDirtyFlags = (mDirtyFlags or 0x1L)
            }
            return true
        }
        return false
    }

    private fun onChangeLoadingButton(index: Int): Boolean {
        if ((index == BR._all)) {
            synchronized(this) {
                mDirtyFlags = (mDirtyFlags or 0x2L)
            }
            return true
        }
        return false
    }

    private fun onChangeDescription(index: Int): Boolean {
        if ((index == BR._all)) {
            synchronized(this) {
                mDirtyFlags = (mDirtyFlags or 0x4L)
            }
            return true
        }
        return false
    }

    private fun onChangeEnabled(index: Int): Boolean {
        if ((index == BR._all)) {
            synchronized(this) {
                mDirtyFlags = (mDirtyFlags or 0x8L)
            }
            return true
        }
        return false
    }

    private fun onChangeType(index: Int): Boolean {
        if ((index == BR._all)) {
            synchronized(this) {
                mDirtyFlags = (mDirtyFlags or 0x10L)
            }
            return true
        }
        return false
    }

    /**
     * The owner is passed on to the included binding so its own observers follow the same
     * lifecycle.
     */
    public override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        this.loadingButton.setLifecycleOwner(lifecycleOwner)
    }

    /**
     * Local ids match the updateStateFlowRegistration calls in executeBindings, plus id 1 for the
     * contained loading button.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeSelectedState(fieldId)
            1 -> return onChangeLoadingButton(fieldId)
            2 -> return onChangeDescription(fieldId)
            3 -> return onChangeEnabled(fieldId)
            4 -> return onChangeType(fieldId)
        }
        return false
    }

    /**
     * Sets 0x20, which makes the next executeBindings re-register every flow against the new view
     * model.
     */
    override fun setViewModel(viewModel: ReviewViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            mDirtyFlags = (mDirtyFlags or 0x20L)
        }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    /**
     * Wraps onSendButtonClicked as a Function0 so the loading button can hold it as a click
     * handler.
     */
    class SendButtonFunction : Function0<Unit> {
        private var value: ReviewViewModel? = null
        /**
         * Returns null for a null view model, so callers pass null instead of a handler with no
         * target.
         */
        fun bind(value: ReviewViewModel?): SendButtonFunction? {
            this.value = value
            if ((value == null)) {
                return null
            }
            return this
        }

        public override fun invoke() {
            value!!.onSendButtonClicked()
        }
    }

    companion object {
        /**
         * Sized to the same 11 slots as mapBindings. It records that slot 5 holds the
         * loading_button include in slot 6.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts = ViewDataBinding.IncludedLayouts(11)

        @JvmStatic
        private val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sIncludes.setIncludes(5, arrayOf("loading_button"), intArrayOf(6), intArrayOf(R.layout.loading_button))
            // Views that have ids but no bound expressions; they take slots 7 to 10 so that
            // mapBindings can find them.
            sViewsWithIds.put(R.id.layoutOptions, 7)
            sViewsWithIds.put(R.id.textView, 8)
            sViewsWithIds.put(R.id.scrollView, 9)
            sViewsWithIds.put(R.id.reviewText, 10)
        }
    }
}
