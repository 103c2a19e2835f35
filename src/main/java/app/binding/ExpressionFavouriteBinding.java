/*
 * Keeps the favourite button in step with the view model's favourite StateFlow. Setting the view
 * model marks flag 0x2. executeBindings then reads observeFavourite, registers that flow as local
 * field 0 and selects the button from its current value. Later values arrive through
 * onFieldChange, which marks 0x1 so the next pass reads the flow again.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBindingKtx;
import com.belriria.student.BR;
import expression.viewmodel.ExpressionViewModel;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Binding of the expression_favourite_view include, written as the data-binding generator writes
 * it: the favourite button, selected while the expression is a favourite; a click toggles it.
 */
public class ExpressionFavouriteBinding extends DirtyFlagsBinding {

    @NonNull
    public final ImageButton favouriteButton;

    private ExpressionViewModel mViewModel;

    // Dirty flags: 0x1 observeFavourite (local field 0), 0x2 viewModel, 0x4 all.

    public ExpressionFavouriteBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are mapped, and the button is found at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private ExpressionFavouriteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field (0, the favourite flow). 0x4 is the full-rebind flag, so invalidateAll
        // makes the first pass bind everything.
        super(bindingComponent, root, 1, 0x4);
        this.favouriteButton = (ImageButton) bindings[1];
        this.favouriteButton.setTag(null);
        // mViewModel is read at click time, so the listener follows later setViewModel calls, and
        // a click before any model is set does nothing.
        this.favouriteButton.setOnClickListener(view -> {
            ExpressionViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.onFavouriteButtonClicked();
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(ExpressionViewModel viewModel) {
        mViewModel = viewModel;
        changed(0x2, BR.viewModel);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != BR.viewModel) return false;
        setViewModel((ExpressionViewModel) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a whole-value report (BR._all) from local field 0 counts. Returning true lets the
        // base class schedule the rebind.
        if (localFieldId != 0 || fieldId != BR._all) return false;
        setDirty(0x1);
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        // 0x7 covers all three flags, so either kind of change rereads the flow.
        if ((dirtyFlags & 0x7) != 0) {
            ExpressionViewModel viewModel = mViewModel;
            // With no view model the flow is null. Registering null drops any earlier flow's
            // observer, and safeUnbox turns the missing value into false, leaving the button
            // unselected.
            StateFlow<Boolean> favourite = viewModel == null ? null : viewModel.observeFavourite();
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, favourite);
            favouriteButton.setSelected(safeUnbox(favourite == null ? null : favourite.getValue()));
        }
    }
}
