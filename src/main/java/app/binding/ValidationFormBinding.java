/*
 * Binds a classroom-join form to a JoinClassroomViewModel: two text inputs, two checkboxes, an
 * info text and join and skip buttons, with the inputs, checkboxes and buttons held as included
 * bindings. Each StateFlow read from the view model is registered under a local field id. A change
 * reaches onFieldChange, which sets that id's dirty bit. executeBindings then rereads only the
 * flows whose masks overlap the set bits and pushes the values into the included bindings before
 * running their passes. Fixed texts, limits and styles are applied only on a full invalidation.
 */
package app.binding;

import android.text.InputType;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.lifecycle.LifecycleOwner;

import com.belriria.student.BR;
import com.belriria.student.R;

import adapters.BindingAdapters;
import callback.ActionCallback;
import classroom.join.JoinClassroomViewModel;
import kotlinx.coroutines.flow.StateFlow;
import button.ButtonStyle;

import kotlin.jvm.functions.Function0;

public final class ValidationFormBinding extends BaseValidationFormBinding implements ActionCallback.ClickHandler {

    @NonNull
    private final ConstraintLayout mboundView0;

    @NonNull
    private final ConstraintLayout mboundView1;

    /**
     * Reused between passes, so the skip action stays one object that is rebound to the current
     * view model rather than recreated.
     */
    private SkipActionCallback mViewModelDismissKotlinJvmFunctionsFunction0;

    private final Function0 mCallback72;

    /**
     * Bits 2, 4, 16, 32, 64 and 2048 mark the flows registered under local ids 1, 2, 4, 5, 6 and
     * 11. Bit 4096 marks a new view model, and bit 8192 marks a full invalidation.
     */
    private long mDirtyFlags;

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    /**
     * Wraps the view model as a no-argument function for the skip button and calls dismiss when
     * invoked.
     */
    public static final class SkipActionCallback implements Function0 {

        private JoinClassroomViewModel value;

        /**
         * Stores the model and returns this instance. For a null model it returns null, so the
         * skip button ends up with no action.
         */
        public final SkipActionCallback bindTo(JoinClassroomViewModel viewModel) {
            this.value = viewModel;
            if (viewModel == null) {
                return null;
            }
            return this;
        }

        @Override
        public final Object invoke() {
            value.dismiss();
            return null;
        }
    }

    static {
        // Twelve slots: 0 and 1 hold the two ConstraintLayouts, 2 a TextView, 3 to 8 the included
        // bindings, and 9 to 11 the id-mapped views.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(12);
        sIncludes = includedLayouts;
        // The includes sit inside the view at slot 1, and each name pairs with the slot and layout
        // at the same position. This puts the two validation inputs at slots 3 and 4, the two
        // titled checkboxes at 5 and 6, and the two loading buttons at 7 and 8.
        includedLayouts.setIncludes(
            1,
            new String[]{"validation_input", "validation_input", "titled_checkbox", "titled_checkbox", "loading_button", "loading_button"},
            new int[]{3, 4, 5, 6, 7, 8},
            new int[]{R.layout.validation_input, R.layout.validation_input, R.layout.titled_checkbox, R.layout.titled_checkbox, R.layout.loading_button, R.layout.loading_button}
        );
        SparseIntArray viewsWithIds = new SparseIntArray();
        sViewsWithIds = viewsWithIds;
        viewsWithIds.put(R.id.termsDivider, 9);
        viewsWithIds.put(R.id.classroomJoinTitle, 10);
        viewsWithIds.put(R.id.classroomJoinDescription, 11);
    }

    public ValidationFormBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a twelve-slot array from the view tree, using the includes and the id
        // table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    // The views are mapped once and handed over, so included bindings are created only once.
    private ValidationFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(
            bindingComponent,
            root,
            ((ValidationInputBinding) bindings[3]),
            ((TextView) bindings[11]),
            ((View) bindings[9]),
            ((LoadingButtonBinding) bindings[7]),
            ((ValidationInputBinding) bindings[4]),
            ((TitledCheckboxBinding) bindings[6]),
            ((LoadingButtonBinding) bindings[8]),
            ((TitledCheckboxBinding) bindings[5]),
            ((TextView) bindings[2])
        );
        // Starts at -1 so pending checks made while the constructor is still running return true;
        // invalidateAll below replaces it with 8192.
        this.mDirtyFlags = -1L;
        // Each included binding is marked as contained by this one, so its rebind requests go
        // through this binding.
        setContainedBinding(this.firstInput);
        setContainedBinding(this.primaryButton);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mboundView0 = constraintLayout;
        constraintLayout.setTag(null);
        ConstraintLayout constraintLayout2 = (ConstraintLayout) bindings[1];
        this.mboundView1 = constraintLayout2;
        constraintLayout2.setTag(null);
        setContainedBinding(this.secondInput);
        setContainedBinding(this.firstCheckbox);
        setContainedBinding(this.skipButton);
        setContainedBinding(this.secondCheckbox);
        this.infoText.setTag(null);
        setRootTag(root);
        // This is the primary button's click handler, and it routes back into onSendClick.
        this.mCallback72 = new ActionCallback(this, 1);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public final void setViewModel(JoinClassroomViewModel value) {
        this.viewModel = value;
        synchronized (this) {
            // Bit 4096 is part of every flow mask, so a new view model makes the next pass
            // re-register and reread all six flows and rebind the skip action.
            this.mDirtyFlags |= 4096L;
        }
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    /**
     * Each onChange method accepts only observedFieldId 0, sets its own bit and returns true so
     * that a rebind follows; any other id returns false and changes nothing.
     */
    public final boolean onChangeSkipState(int observedFieldId) {
        if (observedFieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 512L;
        }
        return true;
    }

    public final boolean onChangeSubmitState(int observedFieldId) {
        if (observedFieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
    }

    public final boolean onChangeTitleState(int observedFieldId) {
        if (observedFieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 256L;
        }
        return true;
    }

    public final boolean onChangeLoadingState(int observedFieldId) {
        if (observedFieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 128L;
        }
        return true;
    }

    public final boolean onChangeHintState(int observedFieldId) {
        if (observedFieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1024L;
        }
        return true;
    }

    public final boolean onChangeCheckboxState(int observedFieldId) {
        if (observedFieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        return true;
    }

    /**
     * Local id 6 feeds bit 64, which updates the primary button's enabled state.
     */
    public final boolean onChangeButtonState(int observedFieldId) {
        if (observedFieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 64L;
        }
        return true;
    }

    /**
     * Local id 1 is the join-in-progress flow, so bit 2 makes the next pass reread it and update
     * only the primary button's loading state.
     */
    public final boolean onChangeJoinInProgressState(int observedFieldId) {
        if (observedFieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        return true;
    }

    /**
     * Local id 4 feeds bit 16, which updates the first checkbox's checked state.
     */
    public final boolean onChangeTermsAndConditionState(int observedFieldId) {
        if (observedFieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }
        return true;
    }

    /**
     * Local id 2 feeds bit 4, which controls the visibility of both checkboxes and the info text.
     */
    public final boolean onChangeShowTaCAndPpState(int observedFieldId) {
        if (observedFieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        return true;
    }

    /**
     * Local id 5 feeds bit 32, which updates the second checkbox's checked state.
     */
    public final boolean onChangePrivacyPolicyState(int observedFieldId) {
        if (observedFieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32L;
        }
        return true;
    }

    @Override
    public final void onSendClick() {
        // Reads the view model at click time, so a click before a model is set, or after it is
        // cleared, does nothing.
        JoinClassroomViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onJoinButtonClicked();
        }
    }

    @Override
    public final void executeBindings() {
        SkipActionCallback callback;
        Boolean termsChecked;
        Boolean privacyChecked;
        Boolean joinButtonEnabled;
        Boolean joinInProgress;
        boolean termsAndPrivacyVisible;
        boolean nameInputVisible;

        long dirtyFlags;
        // The bits are taken and cleared under the lock, so a change arriving during the pass sets
        // its bit again for a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        JoinClassroomViewModel viewModel = this.viewModel;
        // 14454 is the union of the six flow bits, 4096 and 8192. When none of these is set, every
        // computed value falls back to null or false, and the guarded updates below are skipped.
        if ((dirtyFlags & 14454L) != 0L) {
            // 12288 is 4096 plus 8192, so the skip action is rebound only when the view model
            // changes or everything is invalidated.
            if ((dirtyFlags & 12288L) != 0L) {
                if (viewModel != null) {
                    SkipActionCallback existing = this.mViewModelDismissKotlinJvmFunctionsFunction0;
                    if (existing == null) {
                        existing = new SkipActionCallback();
                        this.mViewModelDismissKotlinJvmFunctionsFunction0 = existing;
                    }
                    callback = existing.bindTo(viewModel);
                } else {
                    callback = null;
                }
            } else {
                callback = null;
            }

            // Example: a change on local id 1 sets bit 2. Because 2 & 12290 is nonzero, this flow
            // is reread; because 2 & 12288 is zero, the skip branch above is passed over, leaving
            // callback null without that null ever being applied.
            if ((dirtyFlags & 12290L) != 0L) {
                StateFlow<Boolean> flow = (viewModel != null) ? viewModel.isJoinInProgress() : null;
                // The id here must equal the case in onFieldChange() for this flow. A null flow drops the
                // earlier registration when the view model goes away.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, flow);
                // The value stays a boxed Boolean and may be null; the loading button receives it
                // unchanged.
                joinInProgress = flow != null ? flow.getValue() : null;
            } else {
                joinInProgress = null;
            }

            if ((dirtyFlags & 12292L) != 0L) {
                StateFlow<Boolean> flow = (viewModel != null) ? viewModel.getShowTaCAndPp() : null;
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, flow);
                // safeUnbox maps a null flow or a null value to false, which hides the checkboxes
                // and the info text.
                termsAndPrivacyVisible = ViewDataBinding.safeUnbox(flow != null ? flow.getValue() : null);
            } else {
                termsAndPrivacyVisible = false;
            }

            if ((dirtyFlags & 12304L) != 0L) {
                StateFlow<Boolean> flow = (viewModel != null) ? viewModel.getTermsAndConditionState() : null;
                ViewDataBindingKtx.updateStateFlowRegistration(this, 4, flow);
                termsChecked = flow != null ? flow.getValue() : null;
            } else {
                termsChecked = null;
            }

            if ((dirtyFlags & 12320L) != 0L) {
                StateFlow<Boolean> flow = (viewModel != null) ? viewModel.getPrivacyPolicyState() : null;
                ViewDataBindingKtx.updateStateFlowRegistration(this, 5, flow);
                privacyChecked = flow != null ? flow.getValue() : null;
            } else {
                privacyChecked = null;
            }

            if ((dirtyFlags & 12352L) != 0L) {
                StateFlow<Boolean> flow = (viewModel != null) ? viewModel.isJoinButtonEnabled() : null;
                ViewDataBindingKtx.updateStateFlowRegistration(this, 6, flow);
                joinButtonEnabled = flow != null ? flow.getValue() : null;
            } else {
                joinButtonEnabled = null;
            }

            if ((dirtyFlags & 14336L) != 0L) {
                StateFlow<Boolean> flow = (viewModel != null) ? viewModel.getShowNameInput() : null;
                ViewDataBindingKtx.updateStateFlowRegistration(this, 11, flow);
                // The same unboxing hides the second input when the model or its value is null.
                nameInputVisible = ViewDataBinding.safeUnbox(flow != null ? flow.getValue() : null);
            } else {
                nameInputVisible = false;
            }
        } else {
            joinInProgress = null;
            termsAndPrivacyVisible = false;
            termsChecked = null;
            privacyChecked = null;
            joinButtonEnabled = null;
            callback = null;
            nameInputVisible = false;
        }

        // Only a bit-8192 pass reaches this block, so resource strings, input limits and styles
        // are set once per invalidateAll rather than on every flow change.
        if ((dirtyFlags & 8192L) != 0L) {
            this.firstInput.setRequired(Boolean.TRUE);
            String codeHint = this.getRoot().getResources().getString(R.string.classroom_join_code_hint);
            this.firstInput.setHint(codeHint);
            // The first input takes at most six characters with the all-capitals flag; the second
            // input below allows fifty characters with word capitalization.
            this.firstInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            this.firstInput.setMaxLength(6);
            String codeLabel = this.getRoot().getResources().getString(R.string.classroom_join_code_label);
            this.firstInput.setLabel(codeLabel);

            String joinButtonText = this.getRoot().getResources().getString(R.string.classroom_join_button);
            this.primaryButton.setText(joinButtonText);
            this.primaryButton.setOnClick(this.mCallback72);
            this.primaryButton.setStyle(ButtonStyle.PRIMARY);

            this.secondInput.setHelperText(this.getRoot().getResources().getString(R.string.classroom_join_name_helper));
            this.secondInput.setRequired(Boolean.TRUE);
            this.secondInput.setHint(this.getRoot().getResources().getString(R.string.classroom_join_name_hint));
            this.secondInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            this.secondInput.setMaxLength(50);
            this.secondInput.setLabel(this.getRoot().getResources().getString(R.string.classroom_join_name_label));

            this.firstCheckbox.setTitle(this.getRoot().getResources().getString(R.string.classroom_join_terms));
            // On each full invalidation the skip button is set enabled and not loading; its click
            // action is applied separately through the 12288 branch below.
            this.skipButton.setIsEnabled(Boolean.TRUE);
            this.skipButton.setIsLoading(Boolean.FALSE);

            String skipText = this.getRoot().getResources().getString(R.string.classroom_join_skip);
            this.skipButton.setText(skipText);
            this.skipButton.setStyle(ButtonStyle.SECONDARY);

            this.secondCheckbox.setTitle(this.getRoot().getResources().getString(R.string.classroom_join_privacy_policy));
        }

        // Each guarded update reuses its flow's mask, so a view is touched only when that flow or
        // the view model changed, or everything was invalidated.
        if ((dirtyFlags & 12352L) != 0L) {
            this.primaryButton.setIsEnabled(joinButtonEnabled);
        }
        if ((dirtyFlags & 12290L) != 0L) {
            this.primaryButton.setIsLoading(joinInProgress);
        }
        if ((dirtyFlags & 14336L) != 0L) {
            // Visibility is applied to the included input's root view, so the whole input, label
            // included, is hidden or shown.
            BindingAdapters.setVisible(this.secondInput.getRoot(), nameInputVisible);
        }
        if ((dirtyFlags & 12304L) != 0L) {
            this.firstCheckbox.setIsChecked(termsChecked);
        }
        // One flag drives both checkboxes and the info text, so they show and hide together.
        if ((dirtyFlags & 12292L) != 0L) {
            BindingAdapters.setVisible(this.firstCheckbox.getRoot(), termsAndPrivacyVisible);
            BindingAdapters.setVisible(this.secondCheckbox.getRoot(), termsAndPrivacyVisible);
            BindingAdapters.setVisible(this.infoText, termsAndPrivacyVisible);
        }
        if ((dirtyFlags & 12288L) != 0L) {
            // When the view model is null, this sets a null action on the skip button.
            this.skipButton.setOnClick(callback);
        }
        if ((dirtyFlags & 12320L) != 0L) {
            this.secondCheckbox.setIsChecked(privacyChecked);
        }
        // The included bindings run their own passes after receiving the new values, so their
        // views show this pass's updates at once.
        executeBindingsOn(this.firstInput);
        executeBindingsOn(this.secondInput);
        executeBindingsOn(this.secondCheckbox);
        executeBindingsOn(this.firstCheckbox);
        executeBindingsOn(this.primaryButton);
        executeBindingsOn(this.skipButton);
    }

    @Override
    public final boolean hasPendingBindings() {
        // Work is pending if this binding has dirty bits or if any of the six included bindings
        // reports pending bindings.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.firstInput.hasPendingBindings()) {
            return true;
        }
        if (this.secondInput.hasPendingBindings()) {
            return true;
        }
        if (this.secondCheckbox.hasPendingBindings()) {
            return true;
        }
        if (this.firstCheckbox.hasPendingBindings()) {
            return true;
        }
        if (this.primaryButton.hasPendingBindings()) {
            return true;
        }
        return this.skipButton.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigning 8192 rather than or-ing it still refreshes everything, because 8192 is
            // part of every mask in executeBindings.
            this.mDirtyFlags = 8192L;
        }
        // The included bindings are invalidated too, so their own state is reapplied on their next
        // pass.
        this.firstInput.invalidateAll();
        this.secondInput.invalidateAll();
        this.secondCheckbox.invalidateAll();
        this.firstCheckbox.invalidateAll();
        this.primaryButton.invalidateAll();
        this.skipButton.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int observedFieldId) {
        // These local ids match the ids passed to updateStateFlowRegistration: 1, 2, 4, 5, 6 and
        // 11 are the join-in-progress, terms-and-privacy visibility, terms, privacy, join-enabled
        // and name-input flows.
        switch (localFieldId) {
            case 0:
                return onChangeSubmitState(observedFieldId);
            case 1:
                return onChangeJoinInProgressState(observedFieldId);
            case 2:
                return onChangeShowTaCAndPpState(observedFieldId);
            case 3:
                return onChangeCheckboxState(observedFieldId);
            case 4:
                return onChangeTermsAndConditionState(observedFieldId);
            case 5:
                return onChangePrivacyPolicyState(observedFieldId);
            case 6:
                return onChangeButtonState(observedFieldId);
            case 7:
                return onChangeLoadingState(observedFieldId);
            case 8:
                return onChangeTitleState(observedFieldId);
            case 9:
                return onChangeSkipState(observedFieldId);
            case 10:
                return onChangeHintState(observedFieldId);
            // Local id 11 is handled inline and sets bit 2048, which controls the second input's
            // visibility.
            case 11:
                if (observedFieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 2048L;
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The same owner is passed on to all six included bindings after this binding takes it.
        super.setLifecycleOwner(lifecycleOwner);
        this.firstInput.setLifecycleOwner(lifecycleOwner);
        this.secondInput.setLifecycleOwner(lifecycleOwner);
        this.secondCheckbox.setLifecycleOwner(lifecycleOwner);
        this.firstCheckbox.setLifecycleOwner(lifecycleOwner);
        this.primaryButton.setLifecycleOwner(lifecycleOwner);
        this.skipButton.setLifecycleOwner(lifecycleOwner);
    }
}
