/*
 * Binds an exercise feedback screen to a shared lesson view model and a feedback presenter. The
 * binding observes their state flows, marks each change as a bit in a dirty mask, and in
 * executeBindings redraws only the views whose bits are set. It shows a loading check button, a
 * retry button, a continue view, a validation sheet with texts and backgrounds picked from the
 * exercise result, and a notification HUD. The HUD and loading button are included layouts with
 * their own bindings, so invalidation, lifecycle and binding execution are forwarded to them.
 * Clicks go back to the presenter or view model through callbacks made in init.
 */
package app.binding

import adapters.BindingAdapters
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LifecycleOwner
import button.ButtonStyle
import result.ExerciseResult
import callback.ActionCallback
import callback.OnClickListener
import com.belriria.student.R
import com.belriria.student.custom_view.button.CustomButton
import renvario.SimpleRenvaRio
import option.ExerciseOption
import feedback.ExerciseFeedbackPresenter
import kotlin.random.Random
import lesson.shared.LessonSharedViewModel

/**
 * The os array comes from mapBindings and is indexed by binding slot. Each index cast here must
 * match the slot numbering in the layout and in sIncludes/sViewsWithIds, or the cast fails when
 * the binding is built.
 */
class ExerciseFeedbackBindingImpl private constructor(
    bindingComponent: DataBindingComponent?, view: View, os: Array<Any?>
) : ExerciseFeedbackBinding(
    bindingComponent,
    view,
    os[3] as ConstraintLayout,
    os[20] as LoadingButtonBinding,
    os[4] as CustomButton,
    os[11] as TextView,
    os[12] as TextView,
    os[9] as TextView,
    os[8] as View,
    os[7] as View,
    os[10] as LinearLayout,
    os[6] as CoordinatorLayout,
    os[15] as FrameLayout,
    os[17] as View,
    os[16] as TextView,
    os[28] as LinearLayout,
    os[19] as RenvaRioHudBinding,
    os[1] as ConstraintLayout,
    os[2] as View,
    os[22] as Space,
    os[5] as CustomButton,
    os[25] as NestedScrollView,
    os[26] as ConstraintLayout,
    os[13] as TextView,
    os[14] as TextView,
    os[24] as ConstraintLayout,
    os[23] as ConstraintLayout,
    os[18] as View
), OnClickListener.ClickHandler, ActionCallback.ClickHandler {

    /**
     * Maps the inflated view tree into 29 slots: 0 to 18 for tagged views, 19 and 20 for included
     * layouts, 21 to 28 for views with plain ids.
     */
    constructor(bindingComponent: DataBindingComponent?, view: View) : this(
        bindingComponent,
        view,
        ViewDataBinding.mapBindings(bindingComponent, view, 29, sIncludes, sViewsWithIds)
    )

    companion object {
        private val sIncludes = ViewDataBinding.IncludedLayouts(29)
        private val sViewsWithIds = SparseIntArray()

        // The two included layouts sit inside the views in slots 1 and 3, and their bindings are
        // stored in slots 19 and 20. These are the hudBinding and loadingButton passed to the
        // superclass.
        init {
            sIncludes.setIncludes(
                1,
                arrayOf("dropdown_notification_hud"),
                intArrayOf(19),
                intArrayOf(R.layout.dropdown_notification_hud)
            )
            sIncludes.setIncludes(
                3,
                arrayOf("loading_button"),
                intArrayOf(20),
                intArrayOf(R.layout.loading_button)
            )
            // Views that have an id but no binding expression are found by id and put in slots 21
            // to 28.
            sViewsWithIds.put(R.id.lessonItemContainer, 21)
            sViewsWithIds.put(R.id.sheet_space, 22)
            sViewsWithIds.put(R.id.validation_sheet_expanded, 23)
            sViewsWithIds.put(R.id.validation_sheet_bottom, 24)
            sViewsWithIds.put(R.id.scrollView, 25)
            sViewsWithIds.put(R.id.scroll_view_content, 26)
            sViewsWithIds.put(R.id.mini_grammar_button, 27)
            sViewsWithIds.put(R.id.mini_grammar_container, 28)
        }
    }

    /**
     * Bit layout: 0x1 to 0x80 are the observed flows with local ids 0 to 7, 0x100 is viewModel,
     * 0x200 is presenter, and 0x400 forces a full bind. The mask starts with all bits set, and
     * init then narrows it to 0x400 through invalidateAll.
     */
    private var mDirtyFlags: Long = -1
    private val mboundView0: ConstraintLayout
    private val mCallback15: View.OnClickListener
    private val mCallback16: View.OnClickListener
    private val mCallback14: () -> Unit

    /**
     * Tags are cleared after mapBindings has used them to find views. setContainedBinding links
     * the included bindings to this one.
     */
    init {
        layout.tag = null
        setContainedBinding(loadingButton)
        button.tag = null
        textView1.tag = null
        textView2.tag = null
        textView3.tag = null
        view4.tag = null
        view5.tag = null
        linearLayout1.tag = null
        coordinatorLayout.tag = null
        mboundView0 = os[0] as ConstraintLayout
        mboundView0.tag = null
        frameLayout.tag = null
        view7.tag = null
        textView16.tag = null
        setContainedBinding(hudBinding)
        constraintLayout1.tag = null
        view3.tag = null
        button5.tag = null
        textView13.tag = null
        textView14.tag = null
        view18.tag = null
        setRootTag(view)
        // The ids 2 and 3 come back as sourceId in handleClick, which picks the presenter action
        // from them. The ActionCallback gets id 1.
        mCallback15 = OnClickListener(this, 2)
        mCallback16 = OnClickListener(this, 3)
        mCallback14 = ActionCallback(this, 1)
        // Schedules the first full bind; nothing is drawn until executeBindings runs.
        this.invalidateAll()
    }

    /**
     * Returns false for every id, so values cannot be set by variable id. Callers must use
     * setViewModel and setPresenter.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        return false
    }

    /**
     * Setting a new view model marks 0x100. That bit is part of every view model mask in
     * executeBindings, so all view model flows are registered again and read.
     */
    override fun setViewModel(value: LessonSharedViewModel?) {
        viewModel = value
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x100L
        }
        notifyPropertyChanged(43)
        super.requestRebind()
    }

    /**
     * Marks 0x200. This is covered by the 0x602 mask, so only the notification flow is reread.
     */
    override fun setPresenter(value: ExerciseFeedbackPresenter?) {
        presenter = value
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x200L
        }
        notifyPropertyChanged(59)
        super.requestRebind()
    }

    /**
     * Returns true if this binding or either included binding still has work.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        if (hudBinding.hasPendingBindings()) {
            return true
        }
        if (loadingButton.hasPendingBindings()) {
            return true
        }
        return false
    }

    /**
     * Replaces the mask with 0x400 rather than OR-ing into it. Every 0x400 check in
     * executeBindings passes, so listeners, text and style are set again too.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x400L
        }
        hudBinding.invalidateAll()
        loadingButton.invalidateAll()
        super.requestRebind()
    }

    /**
     * localFieldId is the id passed to updateStateFlowRegistration. When a registered flow emits,
     * the matching handler sets its bit and returns true to request a rebind. Unknown ids return
     * false.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeViewModelShowLoadingButton(fieldId)
            }

            1 -> {
                return onChangePresenterNotificationState(fieldId)
            }

            2 -> {
                return onChangeViewModelIsFinished(fieldId)
            }

            3 -> {
                return onChangeRetryState(fieldId)
            }

            4 -> {
                return onChangeViewModelExerciseResult(fieldId)
            }

            5 -> {
                return onChangeHeaderState(fieldId)
            }

            6 -> {
                return onChangeViewModelIsButtonEnabled(fieldId)
            }

            7 -> {
                return onChangeViewModelLessonIdState(fieldId)
            }
        }
        return false
    }

    /**
     * Only fieldId 0, the whole flow value, counts as a change here. Each handler below follows
     * the same rule for its own bit.
     */
    fun onChangeViewModelShowLoadingButton(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 1L
                }
                return true
            }
        }
        return false
    }

    fun onChangePresenterNotificationState(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x2L
                }
                return true
            }
        }
        return false
    }

    fun onChangeViewModelIsFinished(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x4L
                }
                return true
            }
        }
        return false
    }

    fun onChangeRetryState(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x8L
                }
                return true
            }
        }
        return false
    }

    fun onChangeViewModelExerciseResult(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x10L
                }
                return true
            }
        }
        return false
    }

    fun onChangeHeaderState(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x20L
                }
                return true
            }
        }
        return false
    }

    fun onChangeViewModelIsButtonEnabled(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x40L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelLessonIdState(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x80L
                }
                return true
            }
        }
        return false
    }

    /**
     * Forwards the lifecycle owner so the flows in the included bindings are observed under the
     * same lifecycle as this one.
     */
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        hudBinding.lifecycleOwner = lifecycleOwner
        loadingButton.lifecycleOwner = lifecycleOwner
    }

    /**
     * sourceId 2 is the retry button (mCallback15) and 3 is view7 (mCallback16). With a null
     * presenter the click does nothing.
     */
    override fun handleClick(sourceId: Int) {
        val presenter = presenter
        when (sourceId) {
            2 -> {
                presenter?.onRetryClick()
            }

            3 -> {
                if (presenter != null) {
                    presenter.onContinueClick()
                }
            }
        }
    }

    /**
     * Reads the current viewModel at click time, so a click made before setViewModel is ignored.
     */
    override fun onSendClick() {
        val viewModel = viewModel
        viewModel?.onCheckButtonClicked()
    }

    /**
     * The mask is copied and cleared under the lock. A flow that emits during the pass sets a
     * fresh bit and is picked up by the next pass instead of being lost.
     */
    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val viewModel = viewModel
        val presenter = presenter
        // These defaults are used when a section is skipped or the view model is null. A null view
        // model then leaves loading hidden, finished false, enabled null and no result.
        var exerciseResultValue: ExerciseResult<ExerciseOption>? = null
        var shouldLoad = false
        var isHighlighted = false
        var isFinished = false
        var isButtonEnabled: Boolean? = null
        var isLoading = false
        var notificationValue: SimpleRenvaRio? = null
        // 0x5d5 is the union of every view model mask below. Example: a change in exerciseResult
        // alone gives 0x10, which passes 0x5d5, 0x511 and 0x510. Both the result and
        // showLoadingButton are reread, but the 0x501 visibility update further down is skipped.
        if (dirtyFlags and 0x5d5L != 0L) {
            if (dirtyFlags and 0x511L != 0L) {
                val showLoadingButtonState = viewModel?.showLoadingButton
                val exerciseResultState = viewModel?.exerciseResult
                // Registering again for each flow makes its emissions reach onFieldChange with
                // that local id. This also moves the registration to the new flow after the view
                // model is replaced.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, showLoadingButtonState)
                ViewDataBindingKtx.updateStateFlowRegistration(this, 4, exerciseResultState)
                val showLoadingButton = showLoadingButtonState?.value
                exerciseResultValue = exerciseResultState?.value
                // safeUnbox turns a null flow value into false.
                shouldLoad = ViewDataBinding.safeUnbox(showLoadingButton)
                if (dirtyFlags and 0x510L != 0L) {
                    isHighlighted = exerciseResultValue?.data?.isHighlighted() ?: false
                }
            }
            if (dirtyFlags and 0x504L != 0L) {
                val finishedState = viewModel?.isFinished
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, finishedState)
                isFinished = ViewDataBinding.safeUnbox(finishedState?.value)
            }
            if (dirtyFlags and 0x540L != 0L) {
                val buttonEnabledState = viewModel?.isButtonEnabled
                ViewDataBindingKtx.updateStateFlowRegistration(this, 6, buttonEnabledState)
                isButtonEnabled = buttonEnabledState?.value
            }
            if (dirtyFlags and 0x580L != 0L) {
                val lessonIdState = viewModel?.lessonId
                ViewDataBindingKtx.updateStateFlowRegistration(this, 7, lessonIdState)
                // Loading is shown whenever a lesson id is present, whatever that id's value is.
                isLoading = lessonIdState?.value != null
            }
        }
        // 0x602 covers a new presenter, its notification flow changing, or a full bind.
        if (dirtyFlags and 0x602L != 0L) {
            val notificationState = presenter?.notificationState
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, notificationState)
            notificationValue = notificationState?.value
        }
        if (dirtyFlags and 0x580L != 0L) {
            loadingButton.setIsLoading(isLoading)
        }
        if (dirtyFlags and 0x540L != 0L) {
            loadingButton.setIsEnabled(isButtonEnabled)
        }
        // Only a full bind sets these. They don't depend on any state, so they never need updating
        // on later passes.
        if (dirtyFlags and 0x400L != 0L) {
            loadingButton.setText(root.resources.getString(R.string.validation_check))
            loadingButton.setOnClick(mCallback14)
            loadingButton.setStyle(ButtonStyle.PRIMARY)
            button.setOnClickListener(mCallback15)
            view7.setOnClickListener(mCallback16)
        }
        if (dirtyFlags and 0x501L != 0L) {
            BindingAdapters.setVisible(loadingButton.root, shouldLoad)
        }
        if (dirtyFlags and 0x510L != 0L) {
            // Success shows coordinatorLayout and view18, and with a wrong answer the retry button.
            val isSuccess = exerciseResultValue is ExerciseResult.Success
            val exerciseResultData = exerciseResultValue?.data

            // Retry shows only for a Success whose data is answered wrong. Any other result, or no
            // data, hides it.
            button.visibility = if (isSuccess && exerciseResultData?.isCorrect == false) View.VISIBLE else View.GONE
            if (exerciseResultData?.isHighlighted() == true) {
                button.background = ContextCompat.getDrawable(button.context, R.drawable.bg_validation_retry_highlighted)
                button.setTextColor(ContextCompat.getColorStateList(button.context, R.color.validation_retry_highlighted_text))
            } else {
                button.background = ContextCompat.getDrawable(button.context, R.drawable.bg_validation_retry)
                button.setTextColor(ContextCompat.getColorStateList(button.context, R.color.validation_retry_text))
            }

            // The title says unanswered for a Choice that is not answered, and otherwise uses the
            // hint title. It is visible only when a hint exists.
            textView1.text = textView1.context.getString(
                if (exerciseResultData is ExerciseOption.Choice && !exerciseResultData.isAnswered()) R.string.validation_unanswered_title else R.string.validation_hint_title
            )
            textView1.visibility = if (exerciseResultData?.hint().isNullOrEmpty()) View.GONE else View.VISIBLE

            // Bottom padding is added only when a subtitle follows the label.
            textView2.setPadding(
                textView2.paddingLeft,
                textView2.paddingTop,
                textView2.paddingRight,
                if (exerciseResultData?.subtitle().isNullOrEmpty()) 0
                else textView2.context.resources.getDimension(R.dimen.validation_label_padding).toInt()
            )
            TextViewBindingAdapter.setText(textView2, exerciseResultData?.label())
            textView2.visibility = if (exerciseResultData?.label().isNullOrEmpty()) View.GONE else View.VISIBLE

            val feedbackText: String
            // The feedback text is chosen in order: an unanswered Choice uses a text with or
            // without a hint, a correct answer picks a right phrase, and everything else,
            // including null data, picks a wrong phrase.
            if (exerciseResultData is ExerciseOption.Choice && !exerciseResultData.isAnswered()) {
                feedbackText = if (exerciseResultData.hint() == null) {
                    textView3.context.getString(R.string.validation_unanswered)
                } else {
                    textView3.context.getString(R.string.validation_unanswered_hint)
                }
            } else if (exerciseResultData != null && exerciseResultData.isCorrect) {
                val stringArray = textView3.context.resources.getStringArray(R.array.validation_right_phrases)
                // Seeded by the data, so the same answer always shows the same phrase
                val hashCode = exerciseResultData.hashCode()
                feedbackText = stringArray[Random(hashCode).nextInt(0, stringArray.size)]
            } else {
                val stringArray = textView3.context.resources.getStringArray(R.array.validation_wrong_phrases)
                // Unseeded, so a wrong answer may show a different phrase each time this section
                // runs again.
                feedbackText = stringArray[Random.nextInt(stringArray.size)]
            }
            textView3.text = feedbackText

            val backgroundDrawableId =
                if (exerciseResultData != null && exerciseResultData.isCorrect) R.drawable.bg_validation_right else R.drawable.bg_validation_wrong
            view4.background = ContextCompat.getDrawable(view4.context, backgroundDrawableId)

            // Example: data with no options and no hint but a description gives
            // validation_sheet_padding, while null data gives 0.
            val bottomPadding: Int =
                if (!exerciseResultData?.options().isNullOrEmpty()
                    || !exerciseResultData?.hint().isNullOrEmpty()
                    || !exerciseResultData?.description().isNullOrEmpty()
                ) linearLayout1.context.resources.getDimension(R.dimen.validation_sheet_padding).toInt()
                else 0
            linearLayout1.setPadding(
                linearLayout1.paddingLeft,
                linearLayout1.paddingTop,
                linearLayout1.paddingRight,
                bottomPadding
            )

            coordinatorLayout.visibility = if (isSuccess) View.VISIBLE else View.GONE
            BindingAdapters.bindExerciseResult(frameLayout, exerciseResultValue)
            BindingAdapters.bindExerciseResult(textView16, exerciseResultValue)
            BindingAdapters.setVisible(button5, isHighlighted)
            textView13.visibility =
                if (exerciseResultData?.description().isNullOrEmpty()) View.GONE else View.VISIBLE
            TextViewBindingAdapter.setText(textView14, exerciseResultData?.subtitle())
            textView14.visibility =
                if (exerciseResultData?.subtitle().isNullOrEmpty()) View.GONE else View.VISIBLE
            view18.visibility = if (isSuccess) View.VISIBLE else View.GONE
        }
        if (dirtyFlags and 0x504L != 0L) {
            BindingAdapters.setVisible(view5, isFinished)
        }
        if (dirtyFlags and 0x602L != 0L) {
            hudBinding.setNotification(notificationValue)
        }
        // view3 hides only when loading is off and there is no Success result. Either one keeps it
        // visible.
        if (dirtyFlags and 0x511L != 0L) {
            view3.visibility =
                if (!shouldLoad && exerciseResultValue !is ExerciseResult.Success) View.GONE else View.VISIBLE
        }
        // Runs the included bindings' pending work right after their setters above, so the HUD and
        // loading button update in the same pass.
        ViewDataBinding.executeBindingsOn(hudBinding)
        ViewDataBinding.executeBindingsOn(loadingButton)
    }
}
