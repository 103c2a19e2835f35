/*
 * Binds a PrimaryButtonViewModel to a title text view and an included loading button. The setter
 * and the flow callbacks set bits in mDirtyFlags. executeBindings re-reads the title and
 * button-text StateFlows and rebuilds the click handler only for the bits that concern each. It
 * applies fixed button settings on a full rebind, then executes the loading button binding,
 * reusing one PrimaryClickHandler repointed at the current view model.
 */
package app.binding;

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

import androidx.databinding.adapters.TextViewBindingAdapter;
import kotlinx.coroutines.flow.StateFlow;
import primary.PrimaryButtonViewModel;
import button.ButtonStyle;

import kotlin.jvm.functions.Function0;

public final class PrimaryButtonBindingImpl extends PrimaryButtonBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * Bits: 1 local field 0 changed, 2 title flow emitted, 4 button-text flow emitted, 8 view
     * model set, 16 full rebind.
     */
    private long mDirtyFlags;

    /**
     * Cached so that a new view model reuses the same handler object.
     */
    private PrimaryClickHandler primaryClickHandler;

    public PrimaryButtonBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills four entries: 0 root, 1 the title view, 2 the loading_button include,
        // 3 the view with id title_view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PrimaryButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindingObjects) {
        super(bindingComponent, root, (LoadingButtonBinding) bindingObjects[2], (TextView) bindingObjects[1]);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (ConstraintLayout) bindingObjects[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.loadingButton);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public final void setViewModel(PrimaryButtonViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so flows inside the loading button are collected under the same owner.
        this.loadingButton.setLifecycleOwner(lifecycleOwner);
    }

    static {
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes = includes;
        includes.setIncludes(0, new String[]{"loading_button"}, new int[]{2}, new int[]{R.layout.loading_button});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.title_view, 3);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0)
                return true;
        }
        if (this.loadingButton.hasPendingBindings())
            return true;
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 16 selects every block in executeBindings, including the fixed enabled, loading
            // and style settings that no other bit triggers.
            this.mDirtyFlags = 16;
        }
        this.loadingButton.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 1 and 2 are the title and button-text flows registered in executeBindings. Id 0 only
        // sets bit 1, which no block tests, so it leads to a pass that just executes the loading
        // button.
        if (localFieldId != 0) {
            if (localFieldId == 1) {
                return onChangeViewModelTitle(fieldId);
            }
            if (localFieldId == 2 && fieldId == 0) {
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            }
            return false;
        }
        return onChangeLoadingButton(fieldId);
    }

    public final boolean onChangeLoadingButton(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModelTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String title = null;
        String text = null;
        PrimaryButtonViewModel viewModel = this.viewModel;
        PrimaryClickHandler primaryButtonClickHandler = null;

        if ((dirtyFlags & (0x1eL)) != 0) {
            // 0x1a is bits 2, 8 and 16. A title emission sets 2; 2 & 0x1a is nonzero, so the title
            // is re-read, but 2 & 0x1c and 2 & 0x18 are zero, so the button text and click handler
            // are not touched.
            if ((dirtyFlags & (0x1aL)) != 0) {
                StateFlow<String> viewModelTitle = null;
                if (viewModel != null) {
                    // read viewModel.getTitle()
                    viewModelTitle = viewModel.getTitle();
                }

                // Registering null when the view model is absent stops changes from a previously
                // observed flow.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelTitle);

                if (viewModelTitle != null) {
                    title = viewModelTitle.getValue();
                }
            }

            if ((dirtyFlags & (0x1cL)) != 0) {
                StateFlow<String> viewModelButtonText = null;
                if (viewModel != null) {
                    // read viewModel.getButtonText()
                    viewModelButtonText = viewModel.getButtonText();
                }

                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, viewModelButtonText);

                if (viewModelButtonText != null) {
                    text = viewModelButtonText.getValue();
                }
            }

            if ((dirtyFlags & (0x18L)) != 0) {
                // A null view model leaves the handler null, so null is passed to setOnClick
                // below.
                if (viewModel != null) {
                    // wraps viewModel.onPrimaryButtonClicked()
                    primaryButtonClickHandler = this.primaryClickHandler;

                    if (primaryButtonClickHandler == null) {
                        primaryButtonClickHandler = this.primaryClickHandler = new PrimaryClickHandler();
                    }

                    primaryButtonClickHandler = primaryButtonClickHandler.withViewModel(viewModel);
                }
            }
        }

        if ((dirtyFlags & (0x10L)) != 0) {
            // Runs only on a full rebind (bit 16), so these defaults are applied once per
            // invalidateAll and are not reapplied on later passes.
            loadingButton.setIsEnabled(Boolean.TRUE);
            loadingButton.setIsLoading(Boolean.FALSE);
            loadingButton.setStyle(ButtonStyle.PRIMARY);
        }

        if ((dirtyFlags & (0x1cL)) != 0) {
            loadingButton.setText(text);
        }

        if ((dirtyFlags & (0x18L)) != 0) {
            loadingButton.setOnClick(primaryButtonClickHandler);
        }

        if ((dirtyFlags & (0x1aL)) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }

        // Runs on every pass, after the setters above.
        executeBindingsOn(this.loadingButton);
    }

    /**
     * Adapts the view model's onPrimaryButtonClicked to the no-argument callback the loading
     * button takes; invoke returns null as its result.
     */
    public static final class PrimaryClickHandler implements Function0 {
        private PrimaryButtonViewModel value;

        @Override
        public Object invoke() {
            this.value.onPrimaryButtonClicked();
            return null;
        }

        public PrimaryClickHandler withViewModel(PrimaryButtonViewModel value) {
            this.value = value;
            // Returns this only when a view model is given. With null, the stored value is cleared
            // and null is returned, so no handler pointing at a null model is handed out.
            PrimaryClickHandler primaryButtonClickHandler = (value == null) ? null : this;
            return (primaryButtonClickHandler);
        }
    }

}
