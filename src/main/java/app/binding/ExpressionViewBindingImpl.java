/*
 * Binds an ExpressionViewModel to the expression card and forwards lifecycle, invalidation,
 * pending checks and execution to the two included bindings. The setter and the change callbacks
 * set bits in mDirtyFlags. executeBindings re-reads the expression StateFlow when bit 2, 8 or 16
 * is present, writes the expression text, translated title and status, then runs the nested
 * bindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.lifecycle.LifecycleOwner;

import com.belriria.student.BR;
import com.belriria.student.R;
import com.belriria.student.model.learning.expression.Expression;

import androidx.databinding.adapters.TextViewBindingAdapter;
import adapters.BindingAdapters;
import expression.ExpressionProvider;
import expression.viewmodel.ExpressionViewModel;
import kotlinx.coroutines.flow.StateFlow;
import translation.ExpressionStatus;

public final class ExpressionViewBindingImpl extends ExpressionViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * Bits: 1 local field 0 changed, 2 expression flow emitted, 4 local field 2 changed, 8 view
     * model set, 16 full rebind.
     */
    private long mDirtyFlags;

    public ExpressionViewBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills seven entries: 0 root, 1 divider, 2 expression text, 3 title, 4 frame,
        // 5 favourite include, 6 audio include. No view is found by id, since sViewsWithIds is
        // null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ExpressionViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindingObjects) {
        super(bindingComponent, root, (FrameLayout) bindingObjects[4], (AudioPlayerViewBinding) bindingObjects[6], (TextView) bindingObjects[2], (ExpressionFavouriteBinding) bindingObjects[5], (View) bindingObjects[1], (TextView) bindingObjects[3]);
        this.mDirtyFlags = -1L;
        this.frameView.setTag(null);
        setContainedBinding(this.audioView);
        this.expressionView.setTag(null);
        setContainedBinding(this.favouriteView);
        this.mboundView0 = (ConstraintLayout) bindingObjects[0];
        this.mboundView0.setTag(null);
        this.dividerView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public final void setViewModel(ExpressionViewModel viewModel) {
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
        // Passed on to both included bindings so the flows they observe are collected under the
        // same owner.
        this.favouriteView.setLifecycleOwner(lifecycleOwner);
        this.audioView.setLifecycleOwner(lifecycleOwner);
    }

    static {
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes = includes;
        // The root (entry 0) hosts the favourite layout in entry 5, and the frame (entry 4) hosts
        // the audio player layout in entry 6.
        includes.setIncludes(0, new String[]{"expression_favourite_view"}, new int[]{5}, new int[]{R.layout.expression_favourite_view});
        sIncludes.setIncludes(4, new String[]{"audio_player_view"}, new int[]{6}, new int[]{R.layout.audio_player_view});
        sViewsWithIds = null;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0)
                return true;
        }
        // Reports pending work if this binding or either child still has dirty state, so a caller
        // waiting for idle also waits for the children.
        if (this.favouriteView.hasPendingBindings())
            return true;
        if (this.audioView.hasPendingBindings())
            return true;
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 16 alone selects the text block below; the children are invalidated too, so a
            // full rebind reaches them.
            this.mDirtyFlags = 16;
        }
        this.favouriteView.invalidateAll();
        this.audioView.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 1 is the expression flow registered in executeBindings. Ids 0 and 2 only set bits 1
        // and 4, which no text block tests, so they lead to a pass that just runs the children.
        if (localFieldId != 0) {
            if (localFieldId == 1) {
                return onChangeExpression(fieldId);
            }
            if (localFieldId == 2 && fieldId == 0) {
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            }
            return false;
        }
        return onChangeAudioView(fieldId);
    }

    public final boolean onChangeAudioView(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeExpression(int fieldId) {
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
        String expressionText = null;
        Expression expressionValue = null;
        ExpressionProvider viewModel = this.viewModel;
        String translatedText = null;
        ExpressionStatus status = null;

        StateFlow<Expression> viewModelExpression = null;
        // 0x1a is bits 2, 8 and 16. A new expression emission sets 2, and 2 & 0x1a is nonzero, so
        // the flow is read again and all three views are rewritten.
        if ((dirtyFlags & (0x1aL)) != 0) {
            if (viewModel != null) {
                viewModelExpression = viewModel.getExpression();
            }

            // Slot 1 is re-registered even with a null flow, so a replaced or cleared view model
            // stops delivering changes from the old flow.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelExpression);

            if (viewModelExpression != null) {
                expressionValue = viewModelExpression.getValue();
            }

            // With no view model or no current expression, the three values stay null and are
            // passed on as null.
            if (expressionValue != null) {
                status = expressionValue.getStatus();
                translatedText = expressionValue.getTranslatedExpression();
                expressionText = expressionValue.getExpression();
            }
        }

        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.expressionView, expressionText);
            BindingAdapters.setExpressionStatus(this.dividerView, status);
            TextViewBindingAdapter.setText(this.titleView, translatedText);
        }
        // The children run after this binding's own views on every pass, whatever bits were set.
        executeBindingsOn(this.favouriteView);
        executeBindingsOn(this.audioView);
    }

    }
