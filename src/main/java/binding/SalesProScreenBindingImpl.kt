/*
 * Binds the sales screen layout to a SalesProViewModel and keeps the views in step with it. A bit
 * mask records what changed. Change notices from the two view model state flows and from the
 * contained include bindings reach onFieldChange and set bits there, while setViewModel and
 * invalidateAll set the view model bit and the full-rebind bit. executeBindings copies the mask
 * and clears it under the object lock. It then updates only the views whose bits are set and runs
 * each child binding's pending work. Clicks on three buttons come back through handleClick, which
 * forwards them to the view model if one is set.
 */
package binding

import adapters.BindingAdapters
import app.binding.ImageWithShimmerBinding
import app.binding.LoadingButtonBinding
import android.util.SparseIntArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LifecycleOwner
import com.belriria.student.BR
import com.belriria.student.R
import callback.OnClickListener
import sales.SalesProFeature
import sales.SalesProViewModel
import button.ButtonStyle

/**
 * The superclass gets each view or include binding by its slot in the mapped array. Those slot
 * numbers match the ones declared in the companion tables: for example, slot 20 holds the
 * loading_button include and slot 21 holds appBar. Slots 25–29 are mapped but not passed to the
 * superclass.
 */
class SalesProScreenBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : SalesProScreenBinding(
    bindingComponent,
    root,
    bindings[14] as AppRatingBinding,
    bindings[21] as com.google.android.material.appbar.AppBarLayout,
    bindings[20] as LoadingButtonBinding,
    bindings[7] as ConstraintLayout,
    bindings[3] as android.widget.TextView,
    bindings[19] as AppFeedbackBinding,
    bindings[15] as AppFeedbackBinding,
    bindings[12] as SalesProFeatureBinding,
    bindings[18] as AppFeedbackBinding,
    bindings[9] as ImageWithShimmerBinding,
    bindings[10] as SalesProFeatureBinding,
    bindings[23] as androidx.core.widget.NestedScrollView,
    bindings[11] as SalesProFeatureBinding,
    bindings[6] as android.widget.TextView,
    bindings[13] as SalesProFeatureBinding,
    bindings[4] as android.widget.TextView,
    bindings[16] as AppFeedbackBinding,
    bindings[5] as android.widget.TextView,
    bindings[17] as AppFeedbackBinding,
    bindings[24] as android.widget.TextView,
    bindings[22] as com.google.android.material.appbar.MaterialToolbar,
    bindings[8] as SalesTextShimmerBinding,
    bindings[2] as android.widget.TextView
), OnClickListener.ClickHandler {

    /**
     * mapBindings walks the root's view tree and fills 30 slots, the same count given to
     * IncludedLayouts(30). Slot 0 is the root CoordinatorLayout and slot 1 is its
     * ConstraintLayout.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds)
    )

    /**
     * Holds one OnBecomeProAction, created lazily in executeBindings and reused on later passes
     * with whatever view model is current.
     */
    private var mViewModelOnBecomeProButtonClickedKotlinJvmFunctionsFunction0: OnBecomeProAction? = null

    // Bits 0x1..0x4000 mark the observed includes and flows, 0x8000 the view model, 0x10000 a full rebind.
    private var mDirtyFlags: Long = -1L
    private val mboundView0: CoordinatorLayout
    private val mboundView1: ConstraintLayout
    /**
     * The three listeners carry source ids 3, 2 and 1. handleClick switches on these ids, so each
     * id must stay paired with the button it is attached to.
     */
    private val mCallback5: View.OnClickListener
    private val mCallback4: View.OnClickListener
    private val mCallback3: View.OnClickListener

    /**
     * setContainedBinding links each child include so that its change notices reach onFieldChange.
     * Clearing the tags removes the markers used while mapping.
     */
    init {
        setContainedBinding(appRating)
        setContainedBinding(buttonProceedToSuccess)
        clForm.setTag(null)
        descriptionView.setTag(null)
        setContainedBinding(feedbackFive)
        setContainedBinding(feedbackOne)
        setContainedBinding(featureFourLanguages)
        setContainedBinding(feedbackFour)
        setContainedBinding(imageWithShimmer)
        setContainedBinding(featureInfiniteLearning)
        mboundView0 = bindings[0] as CoordinatorLayout
        mboundView0.setTag(null)
        mboundView1 = bindings[1] as ConstraintLayout
        mboundView1.setTag(null)
        setContainedBinding(featureNoAds)
        contactButton.setTag(null)
        setContainedBinding(featureQuickSupport)
        subscribeButton.setTag(null)
        setContainedBinding(feedbackTwo)
        supportButton.setTag(null)
        setContainedBinding(feedbackThree)
        setContainedBinding(salesTextShimmer)
        trialTextView.setTag(null)
        setRootTag(root)
        // The listeners must exist before invalidateAll, because the full-rebind pass it schedules
        // attaches them to the buttons.
        mCallback5 = OnClickListener(this, 3)
        mCallback4 = OnClickListener(this, 2)
        mCallback3 = OnClickListener(this, 1)
        // Replaces the initial mask with only the full-rebind bit and schedules the first pass.
        invalidateAll()
    }

    /**
     * Returns false for every id, so the view model can be supplied only through setViewModel.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        return false
    }

    /**
     * The 0x8000 bit matches the masks 0x18410, 0x18010, 0x18400 and 0x18000 in executeBindings. A
     * new model therefore re-registers both flows, refreshes every view that depends on the model
     * and rebuilds the become-pro action.
     */
    override fun setViewModel(viewModel: SalesProViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8000L
        }
        notifyPropertyChanged(BR.viewModel)
        requestRebind()
    }

    /**
     * Every onChange helper follows the same pattern: it reacts only to field id 0 (a change to
     * the whole observed object), sets its slot's bit under the lock and returns true. Any other
     * field id returns false and no rebind is scheduled. The bit is 1 shl slot; for example, slot
     * 7 gives 0x80.
     */
    private fun onChangeAppRating(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x80L
                return true
            }
        }
        return false
    }

    private fun onChangeButtonProceedToSuccess(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x800L
                return true
            }
        }
        return false
    }

    private fun onChangeFifthFeedback(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x100L
                return true
            }
        }
        return false
    }

    private fun onChangeFirstFeedback(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 2L
                return true
            }
        }
        return false
    }

    private fun onChangeFirstFeature(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
                return true
            }
        }
        return false
    }

    private fun onChangeSecondFeedback(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 4L
                return true
            }
        }
        return false
    }

    /**
     * Slot 0 uses bit 0x1.
     */
    private fun onChangeImageWithShimmer(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 1L
                return true
            }
        }
        return false
    }

    private fun onChangeThirdFeature(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2000L
                return true
            }
        }
        return false
    }

    private fun onChangeSecondFeature(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1000L
                return true
            }
        }
        return false
    }

    private fun onChangeThirdFeedback(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 8L
                return true
            }
        }
        return false
    }

    private fun onChangeFourthFeedback(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40L
                return true
            }
        }
        return false
    }

    private fun onChangeSalesTextShimmer(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x200L
                return true
            }
        }
        return false
    }

    /**
     * Slot 10 gives bit 0x400. Unlike most include bits, executeBindings tests it, and it drives
     * the loading state of subscribeButton.
     */
    private fun onChangeViewModelSubscribeLoading(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x400L
                return true
            }
        }
        return false
    }

    /**
     * Slot 4 gives bit 0x10, which refreshes the description, the trial text, the shimmer and the
     * proceed button.
     */
    private fun onChangeViewModelSalesInfo(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
                return true
            }
        }
        return false
    }

    // sourceId 1: subscribeButton, 2: supportButton, 3: contactButton
    override fun handleClick(sourceId: Int) {
        // Each branch copies viewModel into a local so that the null check and the call use the
        // same reference. A click that arrives before setViewModel does nothing.
        when (sourceId) {
            1 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    viewModel.onSubscribeButtonClicked()
                }
            }
            2 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    viewModel.onSupportButtonClicked()
                }
            }
            3 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    viewModel.onContactButtonClicked()
                }
            }
        }
    }

    /**
     * The mask is copied and zeroed in one locked step. A change that arrives during this pass
     * sets a fresh bit and triggers another pass instead of being lost.
     */
    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel = this.viewModel
        // These defaults are what the views receive when a branch below is skipped. Each one is
        // written to a view only under the same mask that computed it.
        var isLoaded = false
        var isLoading = false
        var ctaTitle: String? = null
        var subscribeLoading = false
        var onBecomeProButtonClicked: OnBecomeProAction? = null
        var description: String? = null
        var trialText: String? = null
        // 0x18410 is the union of the three inner masks: full rebind 0x10000, view model 0x8000,
        // subscribeLoading 0x400 and salesInfo 0x10.
        if ((dirtyFlags and 0x18410L) != 0L) {
            if ((dirtyFlags and 0x18010L) != 0L) {
                val salesInfoFlow = viewModel?.salesInfo
                // Points slot 4 at the current flow, so later emissions arrive as onFieldChange(4,
                // …) and set bit 0x10.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 4, salesInfoFlow)
                val salesInfo = salesInfoFlow?.value
                // A null salesInfo means the info is not loaded yet. In that case the shimmer
                // shows, the proceed button is disabled, and its title and both texts are null.
                isLoaded = salesInfo != null
                isLoading = salesInfo == null
                if (salesInfo != null) {
                    description = salesInfo.description
                    trialText = salesInfo.trialText
                    ctaTitle = salesInfo.ctaTitle
                }
            }
            if ((dirtyFlags and 0x18400L) != 0L) {
                val subscribeLoadingFlow = viewModel?.subscribeLoading
                ViewDataBindingKtx.updateStateFlowRegistration(this, 10, subscribeLoadingFlow)
                // safeUnbox turns a missing Boolean into false, so with no view model the
                // subscribe button is not shown as loading.
                subscribeLoading = ViewDataBinding.safeUnbox(subscribeLoadingFlow?.value)
            }
            // The action is only built for a non-null model. Otherwise onBecomeProButtonClicked
            // stays null and the proceed button gets no click handler.
            if ((dirtyFlags and 0x18000L) != 0L && viewModel != null) {
                var action = mViewModelOnBecomeProButtonClickedKotlinJvmFunctionsFunction0
                if (action == null) {
                    action = OnBecomeProAction()
                    mViewModelOnBecomeProButtonClickedKotlinJvmFunctionsFunction0 = action
                }
                onBecomeProButtonClicked = action.withViewModel(viewModel)
            }
        }
        // Worked example: a salesInfo whose trialText is null sets trialTextView to INVISIBLE,
        // which hides the text but keeps its layout space, unlike GONE.
        if ((dirtyFlags and 0x18010L) != 0L) {
            buttonProceedToSuccess.setIsEnabled(isLoaded)
            buttonProceedToSuccess.setText(ctaTitle)
            TextViewBindingAdapter.setText(descriptionView, description)
            salesTextShimmer.setIsLoading(isLoading)
            TextViewBindingAdapter.setText(trialTextView, trialText)
            trialTextView.visibility = if (trialText == null) View.INVISIBLE else View.VISIBLE
        }
        // Static content runs only on a full rebind, that is after construction or invalidateAll.
        // A view model change alone (0x8000) does not reach this block.
        if ((dirtyFlags and 0x10000L) != 0L) {
            buttonProceedToSuccess.setIsLoading(false)
            buttonProceedToSuccess.setStyle(ButtonStyle.PRIMARY)
            feedbackFive.setTitle(null)
            feedbackFive.setText(root.resources.getString(R.string.sales_feedback_five_text))
            feedbackFive.setShowDivider(false)
            feedbackOne.setTitle(root.resources.getString(R.string.sales_feedback_one_title))
            feedbackOne.setText(root.resources.getString(R.string.sales_feedback_one_text))
            feedbackOne.setShowDivider(true)
            featureFourLanguages.setFeature(SalesProFeature.FOUR_LANGUAGES_ONE_SUBSCRIPTION)
            feedbackFour.setTitle(root.resources.getString(R.string.sales_feedback_four_title))
            feedbackFour.setText(root.resources.getString(R.string.sales_feedback_four_text))
            feedbackFour.setShowDivider(true)
            featureInfiniteLearning.setFeature(SalesProFeature.INFINITE_LEARNING)
            featureNoAds.setFeature(SalesProFeature.NO_ADS)
            contactButton.setOnClickListener(mCallback5)
            BindingAdapters.applyClickEffect(contactButton)
            featureQuickSupport.setFeature(SalesProFeature.QUICK_SUPPORT)
            subscribeButton.setOnClickListener(mCallback3)
            BindingAdapters.applyClickEffect(subscribeButton)
            subscribeButton.setText(subscribeButton.resources.getString(R.string.shop_restore))
            feedbackTwo.setTitle(root.resources.getString(R.string.sales_feedback_two_title))
            feedbackTwo.setText(root.resources.getString(R.string.sales_feedback_two_text))
            feedbackTwo.setShowDivider(true)
            supportButton.setOnClickListener(mCallback4)
            BindingAdapters.applyClickEffect(supportButton)
            feedbackThree.setTitle(root.resources.getString(R.string.sales_feedback_three_title))
            feedbackThree.setText(root.resources.getString(R.string.sales_feedback_three_text))
            feedbackThree.setShowDivider(true)
        }
        // Runs when the view model changes or on a full rebind, so the proceed button always holds
        // the action tied to the current model.
        if ((dirtyFlags and 0x18000L) != 0L) {
            buttonProceedToSuccess.setOnClick(onBecomeProButtonClicked)
        }
        if ((dirtyFlags and 0x18400L) != 0L) {
            BindingAdapters.setLoading(subscribeButton, subscribeLoading)
        }
        // Child bindings run their pending work within this same pass, so the setter calls made
        // above reach their views now rather than on a later frame. buttonProceedToSuccess runs
        // last, after it has received its values.
        executeBindingsOn(salesTextShimmer)
        executeBindingsOn(imageWithShimmer)
        executeBindingsOn(featureInfiniteLearning)
        executeBindingsOn(featureNoAds)
        executeBindingsOn(featureFourLanguages)
        executeBindingsOn(featureQuickSupport)
        executeBindingsOn(appRating)
        executeBindingsOn(feedbackOne)
        executeBindingsOn(feedbackTwo)
        executeBindingsOn(feedbackThree)
        executeBindingsOn(feedbackFour)
        executeBindingsOn(feedbackFive)
        executeBindingsOn(buttonProceedToSuccess)
    }

    /**
     * Returns true if this binding's mask is non-zero or if any child still has pending bindings.
     * Children are checked in the same order executeBindings runs them.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        if (salesTextShimmer.hasPendingBindings()) {
            return true
        }
        if (imageWithShimmer.hasPendingBindings()) {
            return true
        }
        if (featureInfiniteLearning.hasPendingBindings()) {
            return true
        }
        if (featureNoAds.hasPendingBindings()) {
            return true
        }
        if (featureFourLanguages.hasPendingBindings()) {
            return true
        }
        if (featureQuickSupport.hasPendingBindings()) {
            return true
        }
        if (appRating.hasPendingBindings()) {
            return true
        }
        if (feedbackOne.hasPendingBindings()) {
            return true
        }
        if (feedbackTwo.hasPendingBindings()) {
            return true
        }
        if (feedbackThree.hasPendingBindings()) {
            return true
        }
        if (feedbackFour.hasPendingBindings()) {
            return true
        }
        if (feedbackFive.hasPendingBindings()) {
            return true
        }
        if (buttonProceedToSuccess.hasPendingBindings()) {
            return true
        }
        return false
    }

    /**
     * The mask is assigned rather than OR-ed. Any earlier bits can be dropped because 0x10000 is
     * part of every mask that executeBindings tests. Each child is invalidated as well before a
     * single rebind is requested.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 65536L
        }
        salesTextShimmer.invalidateAll()
        imageWithShimmer.invalidateAll()
        featureInfiniteLearning.invalidateAll()
        featureNoAds.invalidateAll()
        featureFourLanguages.invalidateAll()
        featureQuickSupport.invalidateAll()
        appRating.invalidateAll()
        feedbackOne.invalidateAll()
        feedbackTwo.invalidateAll()
        feedbackThree.invalidateAll()
        feedbackFour.invalidateAll()
        feedbackFive.invalidateAll()
        buttonProceedToSuccess.invalidateAll()
        requestRebind()
    }

    /**
     * Local ids 0–14 are the slots of the observed includes and flows. A true return makes the
     * binding schedule a rebind. No branch in executeBindings tests the include bits 0x1–0x4000
     * (other than 0x10 and 0x400); those changes reach the children only through
     * executeBindingsOn.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        // A slot outside 0–14 falls through to false, so no rebind is scheduled for it.
        when (localFieldId) {
            0 -> return onChangeImageWithShimmer(fieldId)
            1 -> return onChangeFirstFeedback(fieldId)
            2 -> return onChangeSecondFeedback(fieldId)
            3 -> return onChangeThirdFeedback(fieldId)
            4 -> return onChangeViewModelSalesInfo(fieldId)
            5 -> return onChangeFirstFeature(fieldId)
            6 -> return onChangeFourthFeedback(fieldId)
            7 -> return onChangeAppRating(fieldId)
            8 -> return onChangeFifthFeedback(fieldId)
            9 -> return onChangeSalesTextShimmer(fieldId)
            10 -> return onChangeViewModelSubscribeLoading(fieldId)
            11 -> return onChangeButtonProceedToSuccess(fieldId)
            12 -> return onChangeSecondFeature(fieldId)
            13 -> return onChangeThirdFeature(fieldId)
            // Slot 14 is handled inline with the same rule as the helpers and sets bit 0x4000.
            14 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x4000L
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Passing the owner to every child lets their own observed flows or live data follow the same
     * lifecycle as this screen.
     */
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        salesTextShimmer.setLifecycleOwner(lifecycleOwner)
        imageWithShimmer.setLifecycleOwner(lifecycleOwner)
        featureInfiniteLearning.setLifecycleOwner(lifecycleOwner)
        featureNoAds.setLifecycleOwner(lifecycleOwner)
        featureFourLanguages.setLifecycleOwner(lifecycleOwner)
        featureQuickSupport.setLifecycleOwner(lifecycleOwner)
        appRating.setLifecycleOwner(lifecycleOwner)
        feedbackOne.setLifecycleOwner(lifecycleOwner)
        feedbackTwo.setLifecycleOwner(lifecycleOwner)
        feedbackThree.setLifecycleOwner(lifecycleOwner)
        feedbackFour.setLifecycleOwner(lifecycleOwner)
        feedbackFive.setLifecycleOwner(lifecycleOwner)
        buttonProceedToSuccess.setLifecycleOwner(lifecycleOwner)
    }

    /**
     * A reusable () -> Unit that holds a view model and forwards invoke to that model's
     * onBecomeProButtonClicked.
     */
    class OnBecomeProAction : () -> Unit {
        private var value: SalesProViewModel? = null

        /**
         * Returns null when given null, so the caller gets no action at all rather than one
         * without a target.
         */
        fun withViewModel(value: SalesProViewModel?): OnBecomeProAction? {
            this.value = value
            return if (value == null) null else this
        }

        /**
         * Calls the model last stored by withViewModel.
         */
        override fun invoke() {
            value!!.onBecomeProButtonClicked()
        }
    }

    /**
     * The include and id tables are built once and shared by every instance, because mapBindings
     * only reads them.
     */
    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts
        private val sViewsWithIds: SparseIntArray

        init {
            sIncludes = ViewDataBinding.IncludedLayouts(30)
            // These are the includes inside slot 1, paired in order as layout name, slot and
            // layout id across the three arrays. Slots 10–13 are cast to SalesProFeatureBinding,
            // slot 14 to AppRatingBinding and slots 15–19 to AppFeedbackBinding. All three arrays
            // must stay the same length and in the same order.
            sIncludes.setIncludes(
                1, arrayOf(
                    "sales_text_shimmer",
                    "image_with_shimmer",
                    "item_sales_pro_feature",
                    "item_sales_pro_feature",
                    "item_sales_pro_feature",
                    "item_sales_pro_feature",
                    "app_rating",
                    "item_app_feedback",
                    "item_app_feedback",
                    "item_app_feedback",
                    "item_app_feedback",
                    "item_app_feedback"
                ),
                intArrayOf(
                    8,
                    9,
                    10,
                    11,
                    12,
                    13,
                    14,
                    15,
                    16,
                    17,
                    18,
                    19
                ),
                intArrayOf(
                    R.layout.sales_text_shimmer,
                    R.layout.image_with_shimmer,
                    R.layout.item_sales_pro_feature,
                    R.layout.item_sales_pro_feature,
                    R.layout.item_sales_pro_feature,
                    R.layout.item_sales_pro_feature,
                    R.layout.app_rating,
                    R.layout.item_app_feedback,
                    R.layout.item_app_feedback,
                    R.layout.item_app_feedback,
                    R.layout.item_app_feedback,
                    R.layout.item_app_feedback
                )
            )
            // The single include inside slot 7, the clForm ConstraintLayout. It fills slot 20,
            // which the constructor casts to LoadingButtonBinding.
            sIncludes.setIncludes(
                7, arrayOf<String>("loading_button"),
                intArrayOf(20),
                intArrayOf(R.layout.loading_button)
            )
            // Maps view ids to slots 21–29 so that mapBindings captures these views without
            // binding tags. Only slots 21–24 are read by the constructor.
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.appBar, 21)
            sViewsWithIds.put(R.id.toolbar, 22)
            sViewsWithIds.put(R.id.salesScrollView, 23)
            sViewsWithIds.put(R.id.classroomJoinTitle, 24)
            sViewsWithIds.put(2131362478, 25)
            sViewsWithIds.put(2131363242, 26)
            sViewsWithIds.put(2131363069, 27)
            sViewsWithIds.put(2131362313, 28)
            sViewsWithIds.put(2131363096, 29)
        }
    }
}
