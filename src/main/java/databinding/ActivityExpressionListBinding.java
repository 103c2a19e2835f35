/*
 * A data binding for a layout with a single mapped view, the root. It keeps a view model variable
 * and marks it dirty when set, but its binding pass only clears the dirty flags.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import app.binding.DirtyFlagsBinding;
import com.belriria.student.BR;
import expressionlist.ExpressionListView;

/**
 * Binding of activity_expression_list, written as the data-binding generator writes it: the host
 * of the expression list's navigation graph; nothing in it is bound to the view model.
 */
public class ActivityExpressionListBinding extends DirtyFlagsBinding {

    private ExpressionListView viewModel;

    public ActivityExpressionListBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps one view, the root, with no included layouts and no views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private ActivityExpressionListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed fields, and 0x2 is the flag that marks everything dirty.
        super(bindingComponent, root, 0, 0x2);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public ExpressionListView getViewModel() {
        return viewModel;
    }

    public void setViewModel(ExpressionListView viewModel) {
        this.viewModel = viewModel;
        // Sets flag 0x1, but executeBindings reads no flags, so the view model reaches no view.
        changed(0x1, BR.viewModel);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel variable is accepted; any other id returns false, so the caller knows
        // it was not taken.
        if (variableId != BR.viewModel) return false;
        setViewModel((ExpressionListView) variable);
        return true;
    }

    @Override
    protected void executeBindings() {
        takeDirtyFlags();
    }
}
