/*
 * Binds an organization login view model to a form made of two included validation inputs and an
 * included loading button. setViewModel() sets bit 0x40 and invalidateAll() sets 0x80.
 * executeBindings() snapshots and clears the flags and reads the view model's enabled,
 * credential-error and loading StateFlows. Each flow is registered under a local field, so its
 * emissions come back through onFieldChange() and set the matching bit for the next pass. Bit 0x80
 * also applies the fixed setup of the inputs and the button, and every pass ends by executing the
 * three included bindings.
 */
package app.binding;

import android.text.InputType;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.lifecycle.LifecycleOwner;

import com.belriria.student.BR;
import com.belriria.student.R;
import com.google.android.material.textfield.TextInputLayout;
import button.ButtonStyle;
import kotlinx.coroutines.flow.StateFlow;
import app.onboarding.organizationlogin.OrganizationLoginViewModel;

import kotlin.jvm.functions.Function0;

public final class LoginFormBinding extends LoginFormBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Cached across passes, so a single listener object is reused and only its view model
     * reference changes on each rebind.
     */
    private LoginClickAction loginClickAction;
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final ConstraintLayout mboundView1;
    private long mDirtyFlags;

    // Forwards the login button click to the currently bound view model.
    public static final class LoginClickAction implements Function0 {
        private OrganizationLoginViewModel viewModel;

        /**
         * Stores the view model and returns this action. It returns null when the view model is
         * null, so an unbound form hands the button a null click handler.
         */
        public final LoginClickAction withViewModel(OrganizationLoginViewModel value) {
            this.viewModel = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public final Object invoke() {
            // Calls whichever view model the last withViewModel() call stored.
            this.viewModel.onLoginButtonClicked();
            return null;
        }
    }

    static {
        // There are nine slots: 0 is the root, with the loading button included at 4, and 1 is the
        // inner layout, with the two validation inputs included at 2 and 3. Slots 5 to 8 are views
        // found by id.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(9);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"loading_button"}, new int[]{4}, new int[]{R.layout.loading_button});
        includedLayouts.setIncludes(1, new String[]{"validation_input", "validation_input"}, new int[]{2, 3}, new int[]{R.layout.validation_input, R.layout.validation_input});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.app_icon, 5);
        sparseIntArray.put(R.id.subtitle_text, 6);
        sparseIntArray.put(R.id.scroll_content, 7);
        sparseIntArray.put(R.id.instructions_text, 8);
    }

    public LoginFormBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds));
    }

    private LoginFormBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Of the id-mapped views, only slot 5 reaches the superclass; slots 6 to 8 are located but
        // kept nowhere.
        super(bindingComponent, view, (View) bindings[5], (LoadingButtonBinding) bindings[4], (ValidationInputBinding) bindings[3], (ValidationInputBinding) bindings[2]);
        // All bits are set here until invalidateAll() replaces them with 0x80.
        this.mDirtyFlags = -1L;
        setContainedBinding(this.loginButton);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mboundView0 = constraintLayout;
        constraintLayout.setTag(null);
        ConstraintLayout innerLayout = (ConstraintLayout) bindings[1];
        this.mboundView1 = innerLayout;
        innerLayout.setTag(null);
        setContainedBinding(this.passwordInput);
        setContainedBinding(this.emailInput);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        // The generic setter accepts no variable, so the view model can only be set through
        // setViewModel().
        return false;
    }

    @Override
    public final void setViewModel(OrganizationLoginViewModel organizationLoginViewModel) {
        this.viewModel = organizationLoginViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    /**
     * Each of these helpers reacts only to field id 0 and ORs a single bit under the lock. Any
     * other field id returns false, so no rebind is requested.
     */
    public final boolean onFlagOneChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    public final boolean onFlagTwoChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }

    /**
     * Bit 0x8 belongs to local field 3, the credential error flow registered in executeBindings().
     */
    public final boolean onCredentialErrorChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }

    /**
     * Bit 0x10 belongs to local field 4, the loading flow.
     */
    public final boolean onLoadingChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }

    /**
     * Bit 0x4 belongs to local field 2, the login-enabled flow.
     */
    public final boolean onFlagFourChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }

    @Override
    public final void executeBindings() {
        StateFlow<String> errorFlow;
        StateFlow<Boolean> loadingFlow;
        Boolean enabled;
        Boolean loading;
        long dirtyFlags;
        String error;
        LoginClickAction clickAction;
        StateFlow<Boolean> enabledFlow;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        OrganizationLoginViewModel organizationLoginViewModel = this.viewModel;
        boolean hasError = false;
        // 0xdc combines 0x80, 0x40, 0x10, 0x8 and 0x4. Bits 0x1, 0x2 and 0x20 fall outside it and
        // outside every later mask, so a pass with only those bits set writes no view.
        if ((dirtyFlags & 0xdc) != 0) {
            LoginClickAction boundAction = null;
            // The click action depends only on a new view model (0x40) or a full rebind (0x80).
            // With a null view model, boundAction stays null and the button's click handler is
            // cleared.
            if ((dirtyFlags & 0xc0) != 0 && organizationLoginViewModel != null) {
                LoginClickAction cachedAction = this.loginClickAction;
                if (cachedAction == null) {
                    cachedAction = new LoginClickAction();
                    this.loginClickAction = cachedAction;
                }
                boundAction = cachedAction.withViewModel(organizationLoginViewModel);
            }
            if ((dirtyFlags & 0xc4) != 0) {
                if (organizationLoginViewModel != null) {
                    enabledFlow = organizationLoginViewModel.isLoginEnabled();
                } else {
                    enabledFlow = null;
                }
                // Registers the flow, or null, under local field 2 in place of any earlier
                // registration, so emissions of the enabled flag set bit 0x4 through
                // onFieldChange().
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, enabledFlow);
                if (enabledFlow != null) {
                    enabled = enabledFlow.getValue();
                } else {
                    enabled = null;
                }
            } else {
                enabled = null;
            }
            if ((dirtyFlags & 0xc8) != 0) {
                if (organizationLoginViewModel != null) {
                    errorFlow = organizationLoginViewModel.getCredentialErrorMessage();
                } else {
                    errorFlow = null;
                }
                // Local field 3 carries the credential error, so its emissions set bit 0x8.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 3, errorFlow);
                if (errorFlow != null) {
                    error = errorFlow.getValue();
                } else {
                    error = null;
                }
                // hasError follows the message's presence: a non-null message sets it to true, and
                // a null message leaves it false.
                if (error != null) {
                    hasError = true;
                }
            } else {
                error = null;
            }
            // 0xd0 adds local field 4, the loading flow. Example: an emission sets 0x10 through
            // onFieldChange(4, …, 0). Then 0x10 & 0xd0 != 0 refreshes loading, while 0x10 & 0xc4 == 0 leaves
            // enabled untouched.
            if ((dirtyFlags & 0xd0) != 0) {
                if (organizationLoginViewModel != null) {
                    loadingFlow = organizationLoginViewModel.isLoading();
                } else {
                    loadingFlow = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 4, loadingFlow);
                if (loadingFlow != null) {
                    loading = loadingFlow.getValue();
                } else {
                    loading = null;
                }
            } else {
                loading = null;
            }
            // If neither 0x80 nor 0x40 is set, boundAction stays null, but the 0xc0 write below is
            // then skipped, so that null never reaches the button.
            clickAction = boundAction;
        } else {
            enabled = null;
            loading = null;
            error = null;
            clickAction = null;
        }
        // Each write repeats the mask of its read, so a view is only touched on passes where its
        // value was actually read.
        if ((dirtyFlags & 0xc4) != 0) {
            this.loginButton.setIsEnabled(enabled);
        }
        if ((dirtyFlags & 0xd0) != 0) {
            this.loginButton.setIsLoading(loading);
        }
        // Fixed setup, applied only on a full rebind: the button's text and style, both inputs'
        // text input types with a limit of 50 characters and their hints, the password toggle
        // icon, and the email input's error flag reset to false.
        if ((dirtyFlags & 0x80) != 0) {
            this.loginButton.setText(getRoot().getResources().getString(R.string.login_button));
            this.loginButton.setStyle(ButtonStyle.PRIMARY);
            this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            this.passwordInput.setMaxLength(50);
            this.passwordInput.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
            this.passwordInput.setHint(getRoot().getResources().getString(R.string.login_password_hint));
            this.emailInput.setHasError(Boolean.FALSE);
            this.emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            this.emailInput.setMaxLength(50);
            this.emailInput.setHint(getRoot().getResources().getString(R.string.login_username_hint));
        }
        if ((dirtyFlags & 0xc0) != 0) {
            this.loginButton.setOnClick(clickAction);
        }
        if ((dirtyFlags & 0xc8) != 0) {
            // The same message goes to both inputs, but only the password input's error flag
            // follows it; the email flag is only set false on full rebinds.
            this.passwordInput.setHasError(hasError);
            this.passwordInput.setError(error);
            this.emailInput.setError(error);
        }
        // All three included bindings get executeBindingsOn() on every pass.
        executeBindingsOn(this.emailInput);
        executeBindingsOn(this.passwordInput);
        executeBindingsOn(this.loginButton);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending included binding makes the whole form pending. The children are checked in the
        // same order in which they are executed.
        if (this.emailInput.hasPendingBindings()) {
            return true;
        }
        if (this.passwordInput.hasPendingBindings()) {
            return true;
        }
        return this.loginButton.hasPendingBindings();
    }

    /**
     * Keeps only the full-rebind bit and calls invalidateAll() on all three included bindings before requestRebind().
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x80L;
        }
        this.emailInput.invalidateAll();
        this.passwordInput.invalidateAll();
        this.loginButton.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local fields 0 to 5 map to bits 0x1, 0x2, 0x4, 0x8, 0x10 and 0x20 in that order. Any
        // other local field returns false.
        if (localFieldId == 0) {
            return onFlagOneChanged(fieldId);
        }
        if (localFieldId == 1) {
            return onFlagTwoChanged(fieldId);
        }
        if (localFieldId == 2) {
            return onFlagFourChanged(fieldId);
        }
        if (localFieldId == 3) {
            return onCredentialErrorChanged(fieldId);
        }
        if (localFieldId == 4) {
            return onLoadingChanged(fieldId);
        }
        if (localFieldId != 5 || fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x20L;
        }
        return true;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // StateFlow registrations only collect while a lifecycle owner is set, so the owner is
        // passed here and to all three included bindings.
        super.setLifecycleOwner(lifecycleOwner);
        this.emailInput.setLifecycleOwner(lifecycleOwner);
        this.passwordInput.setLifecycleOwner(lifecycleOwner);
        this.loginButton.setLifecycleOwner(lifecycleOwner);
    }
}
