/*
 * Binds the terms and conditions screen to a TermsAndConditionsViewModel. Five titled checkboxes
 * show the agree-all, analytics, marketing, privacy policy and terms states, and the accept
 * button's enabled state follows buttonState. The terms type sets the title text and whether the
 * analytics and marketing checkboxes are shown. Each model flow is registered in a numbered slot;
 * a change sets a bit in mDirtyFlags, and executeBindings takes that mask and updates only the
 * views whose bits are set. Static titles, styles and the click handler are written only on full
 * invalidation, and accept button clicks reach the current view model through onSendClick.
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
import button.ButtonStyle
import callback.ActionCallback
import com.belriria.student.BR
import com.belriria.student.R
import com.belriria.student.feature.onboarding.terms_and_conditions.TermsAndConditionsType
import terms.TermsAndConditionsViewModel

/**
 * Slots in views: 0 and 1 are the root and inner ConstraintLayouts, 2 is the title, 3 to 7 are the
 * five included checkboxes, 8 is the included loading button and 9 is the divider. The class also
 * acts as its own ClickHandler for the accept button.
 */
class TermsAndConditionsBinding private constructor(
    bindingComponent: DataBindingComponent?,
    view: View,
    views: Array<Any?>
) : TermsAndConditionsBaseBinding(
    bindingComponent,
    view,
    views[7] as TitledCheckboxBinding,
    views[6] as TitledCheckboxBinding,
    views[8] as LoadingButtonBinding,
    views[2] as TextView,
    views[9] as View,
    views[5] as TitledCheckboxBinding,
    views[4] as TitledCheckboxBinding,
    views[3] as TitledCheckboxBinding
), ActionCallback.ClickHandler {
    /**
     * The bits executeBindings tests are 0x1 for buttonState (slot 0), 0x10 for privacy policy
     * (slot 4), 0x20 for analytical consent (slot 5), 0x40 for agree all (slot 6), 0x80 for terms
     * (slot 7), 0x200 for marketing consent (slot 9) and 0x800 for the type (slot 11). It also
     * tests 0x2000 for a new view model and 0x4000 for full invalidation. The mask starts as all
     * ones until init calls invalidateAll.
     */
    private var mDirtyFlags: Long = -1L
    /**
     * The root and the inner container are held so that init can clear their tags.
     */
    private val boundView0: ConstraintLayout
    private val boundView1: ConstraintLayout

    /**
     * Built once in init with this binding as its ClickHandler, and handed to the accept button on
     * each full invalidation.
     */
    private val clickHandler: Function0<*>

    // The views are mapped first so that the base binding receives the included bindings.
    constructor(bindingComponent: DataBindingComponent?, view: View) : this(
        bindingComponent,
        view,
        ViewDataBinding.mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds)
    )

    /**
     * Each of the six included bindings is registered with this binding as its container, and the
     * tags on the title and both containers are cleared. clickHandler is assigned before
     * invalidateAll, so it exists by the time the scheduled bind passes it to the accept button.
     */
    init {
        setContainedBinding(firstCheckbox)
        setContainedBinding(secondCheckbox)
        setContainedBinding(acceptButton)
        title.tag = null
        setContainedBinding(thirdCheckbox)
        boundView0 = views[0] as ConstraintLayout
        boundView0.tag = null
        boundView1 = views[1] as ConstraintLayout
        boundView1.tag = null
        setContainedBinding(fourthCheckbox)
        setContainedBinding(fifthCheckbox)
        setRootTag(view)
        clickHandler = ActionCallback(this, 1)
        invalidateAll()
    }

    /**
     * No variable id is accepted, so every call returns false; the model arrives through
     * setViewModel.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        return false
    }

    /**
     * Returns true as soon as this binding has dirty bits or any of the six included bindings
     * reports pending work. Only the binding's own mask is read under the lock.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        if (fifthCheckbox.hasPendingBindings()) {
            return true
        }
        if (fourthCheckbox.hasPendingBindings()) {
            return true
        }
        if (thirdCheckbox.hasPendingBindings()) {
            return true
        }
        if (secondCheckbox.hasPendingBindings()) {
            return true
        }
        if (firstCheckbox.hasPendingBindings()) {
            return true
        }
        if (acceptButton.hasPendingBindings()) {
            return true
        }
        return false
    }

    /**
     * This replaces the mask with 0x4000 instead of ORing it in. Every mask in executeBindings
     * contains 0x4000, so this bit alone refreshes every view and rewrites the static setup.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4000L
        }
        fifthCheckbox.invalidateAll()
        fourthCheckbox.invalidateAll()
        thirdCheckbox.invalidateAll()
        secondCheckbox.invalidateAll()
        firstCheckbox.invalidateAll()
        acceptButton.invalidateAll()
        requestRebind()
    }

    /**
     * localFieldId is the slot passed to updateStateFlowRegistration, and the bit it sets is what
     * executeBindings tests. For example, slot 5 holds the analytical consent and sets 0x20, which
     * is tested as 0x6020. Only fieldId 0 counts as a change.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeButtonState(fieldId)
            }
            1 -> {
                return onChangeTitleState(fieldId)
            }
            2 -> {
                return onChangeCheckboxState(fieldId)
            }
            3 -> {
                return onChangeAcceptedState(fieldId)
            }
            4 -> {
                return onChangePrivacyPolicyState(fieldId)
            }
            5 -> {
                return onChangeAnalyticalConsentState(fieldId)
            }
            6 -> {
                return onChangeAgreeAllState(fieldId)
            }
            7 -> {
                return onChangeTermsAndConditionState(fieldId)
            }
            8 -> {
                return onChangeNextButtonState(fieldId)
            }
            9 -> {
                return onChangeMarketingConsentState(fieldId)
            }
            10 -> {
                return onChangeFooterState(fieldId)
            }
            11 -> {
                return onChangeTypeState(fieldId)
            }
            12 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x1000L
                    }
                    return true
                }
                return false
            }
        }
        return false
    }

    fun onChangeNextButtonState(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x100L
            }
            return true
        }
        return false
    }

    fun onChangeAcceptedState(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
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

    fun onChangeFooterState(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x400L
            }
            return true
        }
        return false
    }

    fun onChangeCheckboxState(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    /**
     * Slot 6 holds agree all. Its bit 0x40 is tested as 0x6040 and drives only the first
     * checkbox's checked state.
     */
    fun onChangeAgreeAllState(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40L
            }
            return true
        }
        return false
    }

    fun onChangeAnalyticalConsentState(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
            }
            return true
        }
        return false
    }

    /**
     * Slot 0 holds buttonState. Its bit 0x1 is tested as 0x6001, which sets only the accept
     * button's enabled state.
     */
    fun onChangeButtonState(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    /**
     * Slot 9 holds marketing consent. Its bit 0x200 is tested as 0x6200 and updates the third
     * checkbox.
     */
    fun onChangeMarketingConsentState(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x200L
            }
            return true
        }
        return false
    }

    /**
     * Slot 4 holds the privacy policy. Its bit 0x10 maps to mask 0x6010 and the fourth checkbox.
     */
    fun onChangePrivacyPolicyState(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            return true
        }
        return false
    }

    /**
     * Slot 7 holds the terms. Its bit 0x80 maps to mask 0x6080 and the fifth checkbox.
     */
    fun onChangeTermsAndConditionState(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x80L
            }
            return true
        }
        return false
    }

    /**
     * Slot 11 holds the type. Its bit 0x800 maps to mask 0x6800, which picks the title text again
     * and sets whether the second and third checkboxes are shown.
     */
    fun onChangeTypeState(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x800L
            }
            return true
        }
        return false
    }

    /**
     * The same owner is passed down to all six included bindings after this binding receives it.
     */
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        fifthCheckbox.setLifecycleOwner(lifecycleOwner)
        fourthCheckbox.setLifecycleOwner(lifecycleOwner)
        thirdCheckbox.setLifecycleOwner(lifecycleOwner)
        secondCheckbox.setLifecycleOwner(lifecycleOwner)
        firstCheckbox.setLifecycleOwner(lifecycleOwner)
        acceptButton.setLifecycleOwner(lifecycleOwner)
    }

    /**
     * Bit 0x2000 is in every mask of executeBindings, so swapping the model re-registers all seven
     * flows on the next pass.
     */
    override fun setViewModel(viewModel: TermsAndConditionsViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2000L
        }
        notifyPropertyChanged(BR.viewModel)
        requestRebind()
    }

    /**
     * The mask is read and cleared under the lock, so emissions during the pass set fresh bits for
     * the next one. Flow values are collected for the set bits, then the views are written, then
     * the included bindings run. Example: if only the marketing consent flow emits, the mask is
     * 0x200; both 0x6af1 and 0x6200 match, so only thirdCheckboxChecked is read and
     * thirdCheckbox.setIsChecked runs.
     */
    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val viewModel = this.viewModel
        var thirdCheckboxChecked: Boolean? = null
        var type: TermsAndConditionsType? = null
        var secondCheckboxChecked: Boolean? = null
        var firstCheckboxChecked: Boolean? = null
        var nextButtonEnabled: Boolean? = null
        var fifthCheckboxChecked: Boolean? = null
        var fourthCheckboxChecked: Boolean? = null
        var isPublicAdministration = false
        // 0x6af1 is the union of the seven flow masks below.
        if ((dirtyFlags and 0x6af1L) != 0L) {
            // Registering slot 0 with the current model's flow on each pass keeps later emissions
            // tied to that model. The value is null when there is no model.
            if ((dirtyFlags and 0x6001L) != 0L) {
                val buttonStateFlow: StateFlow<Boolean>? = viewModel?.buttonState
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, buttonStateFlow)
                nextButtonEnabled = buttonStateFlow?.value
            }
            if ((dirtyFlags and 0x6010L) != 0L) {
                val privacyPolicyFlow: StateFlow<Boolean>? = viewModel?.privacyPolicyState
                ViewDataBindingKtx.updateStateFlowRegistration(this, 4, privacyPolicyFlow)
                fourthCheckboxChecked = privacyPolicyFlow?.value
            }
            if ((dirtyFlags and 0x6020L) != 0L) {
                val analyticalConsentFlow: StateFlow<Boolean>? = viewModel?.analyticalConsentState
                ViewDataBindingKtx.updateStateFlowRegistration(this, 5, analyticalConsentFlow)
                secondCheckboxChecked = analyticalConsentFlow?.value
            }
            if ((dirtyFlags and 0x6040L) != 0L) {
                val agreeAllFlow: StateFlow<Boolean>? = viewModel?.agreeAllState
                ViewDataBindingKtx.updateStateFlowRegistration(this, 6, agreeAllFlow)
                firstCheckboxChecked = agreeAllFlow?.value
            }
            if ((dirtyFlags and 0x6080L) != 0L) {
                val termsAndConditionFlow: StateFlow<Boolean>? = viewModel?.termsAndConditionState
                ViewDataBindingKtx.updateStateFlowRegistration(this, 7, termsAndConditionFlow)
                fifthCheckboxChecked = termsAndConditionFlow?.value
            }
            if ((dirtyFlags and 0x6200L) != 0L) {
                val marketingConsentFlow: StateFlow<Boolean>? = viewModel?.marketingConsentState
                ViewDataBindingKtx.updateStateFlowRegistration(this, 9, marketingConsentFlow)
                thirdCheckboxChecked = marketingConsentFlow?.value
            }
            if ((dirtyFlags and 0x6800L) != 0L) {
                val typeFlow: StateFlow<TermsAndConditionsType>? = viewModel?.termsAndConditionsType
                ViewDataBindingKtx.updateStateFlowRegistration(this, 11, typeFlow)
                type = typeFlow?.value
                // isPublicAdministration is true only for PUBLIC_ADMINISTRATION and stays false
                // for B2C or a null type.
                isPublicAdministration = type === TermsAndConditionsType.PUBLIC_ADMINISTRATION
            }
        }
        if ((dirtyFlags and 0x6040L) != 0L) {
            firstCheckbox.setIsChecked(firstCheckboxChecked)
        }
        // The titles, the agree-all highlight, and the button's text, style, not-loading state and
        // click handler do not depend on the model, so they are written only on full invalidation.
        if ((dirtyFlags and 0x4000L) != 0L) {
            firstCheckbox.setTitle(root.resources.getString(R.string.consent_agree_all))
            firstCheckbox.setIsHighlighted(true)
            secondCheckbox.setTitle(root.resources.getString(R.string.consent_analytics))
            acceptButton.setIsLoading(false)
            acceptButton.setText(root.resources.getString(R.string.terms_continue))
            acceptButton.setOnClick(clickHandler)
            acceptButton.setStyle(ButtonStyle.PRIMARY)
            thirdCheckbox.setTitle(root.resources.getString(R.string.consent_marketing))
            fourthCheckbox.setTitle(root.resources.getString(R.string.consent_privacy_policy))
            fifthCheckbox.setTitle(root.resources.getString(R.string.consent_terms))
        }
        if ((dirtyFlags and 0x6020L) != 0L) {
            secondCheckbox.setIsChecked(secondCheckboxChecked)
        }
        // Example: PUBLIC_ADMINISTRATION makes isPublicAdministration true, so setGone receives
        // true for the analytics and marketing checkboxes and the title uses
        // public_administration_terms_title. B2C passes false to both and uses terms_title.
        if ((dirtyFlags and 0x6800L) != 0L) {
            BindingAdapters.setGone(secondCheckbox.root, isPublicAdministration)
            val titleView = title
            val context = titleView.context
            // The when covers both enum constants, so each type gets a title string.
            val textRes = when (type!!) {
                TermsAndConditionsType.B2C -> R.string.terms_title
                TermsAndConditionsType.PUBLIC_ADMINISTRATION -> R.string.public_administration_terms_title
            }
            titleView.text = context.getString(textRes)
            BindingAdapters.setGone(thirdCheckbox.root, isPublicAdministration)
        }
        if ((dirtyFlags and 0x6001L) != 0L) {
            acceptButton.setIsEnabled(nextButtonEnabled)
        }
        if ((dirtyFlags and 0x6200L) != 0L) {
            thirdCheckbox.setIsChecked(thirdCheckboxChecked)
        }
        if ((dirtyFlags and 0x6010L) != 0L) {
            fourthCheckbox.setIsChecked(fourthCheckboxChecked)
        }
        if ((dirtyFlags and 0x6080L) != 0L) {
            fifthCheckbox.setIsChecked(fifthCheckboxChecked)
        }
        // The included bindings run after their inputs are set, so they render this pass's values.
        executeBindingsOn(fifthCheckbox)
        executeBindingsOn(fourthCheckbox)
        executeBindingsOn(thirdCheckbox)
        executeBindingsOn(secondCheckbox)
        executeBindingsOn(firstCheckbox)
        executeBindingsOn(acceptButton)
    }

    /**
     * The view model is read at click time, so a click reaches whichever model is current and does
     * nothing while none is set.
     */
    override fun onSendClick() {
        val viewModel = this.viewModel
        if (viewModel != null) {
            viewModel.onContinueButtonClicked()
        }
    }

    companion object {
        /**
         * Twelve view slots, matching the count passed to mapBindings.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts = ViewDataBinding.IncludedLayouts(12)
        private val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            // The loading button is included directly under the root, view 0, at slot 8.
            sIncludes.setIncludes(
                0,
                arrayOf("loading_button"),
                intArrayOf(8),
                intArrayOf(R.layout.loading_button)
            )
            // The five titled checkboxes are included under the inner container, view 1, at slots
            // 3 to 7.
            sIncludes.setIncludes(
                1,
                arrayOf("titled_checkbox", "titled_checkbox", "titled_checkbox", "titled_checkbox", "titled_checkbox"),
                intArrayOf(3, 4, 5, 6, 7),
                intArrayOf(R.layout.titled_checkbox, R.layout.titled_checkbox, R.layout.titled_checkbox, R.layout.titled_checkbox, R.layout.titled_checkbox)
            )
            // The divider, scroll view and guideline are found by id at slots 9 to 11.
            sViewsWithIds.put(R.id.termsDivider, 9)
            sViewsWithIds.put(R.id.termsScrollView, 10)
            sViewsWithIds.put(R.id.termsTopGuideline, 11)
        }
    }
}
