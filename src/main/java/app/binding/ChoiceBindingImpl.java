/*
 * Generated-style binding for fragment_choice with no expressions of its own: its only work is
 * keeping the two included loading buttons in step. It forwards invalidation, the lifecycle owner
 * and execution to both included buttons. mDirtyFlags records only whether a pass is pending.
 * Pending bindings therefore include those of the buttons.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import answer.AnswerItem;
import choice.ChoiceItem;
import com.belriria.student.R;

/**
 * The implementation of fragment_choice's binding: slot 0 is the root (the container), slot 1 the
 * label, slots 2 and 3 the two loading_button includes. Its variables bind no view.
 */
public final class ChoiceBindingImpl extends ChoiceBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // Both loading_button includes live under slot 0, the root, and go into slots 2 and 3.
        sIncludes.setIncludes(0, new String[]{"loading_button", "loading_button"}, new int[]{2, 3},
                new int[]{R.layout.loading_button, R.layout.loading_button});
        sViewsWithIds = new SparseIntArray();
        // The view with id choiceTitle is placed in slot 1.
        sViewsWithIds.put(R.id.choiceTitle, 1);
    }

    /**
     * Starts with every bit set, so a new binding counts as pending.
     */
    private long mDirtyFlags = -1L;

    public ChoiceBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ChoiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (View) bindings[0], (LoadingButtonBinding) bindings[2], (TextView) bindings[1],
                (LoadingButtonBinding) bindings[3]);
        this.container.setTag(null);
        // Registering the included bindings as contained ties them to this binding's lifecycle and
        // rebinding.
        setContainedBinding(this.firstButton);
        setContainedBinding(this.secondButton);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setAnswerItem(AnswerItem answerItem) {
        // The value is only stored; no flag is set, because no view reads it.
        this.answerItem = answerItem;
    }

    @Override
    public void setChoiceItem(ChoiceItem choiceItem) {
        this.choiceItem = choiceItem;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so values reach this binding only through the typed setters.
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included buttons get the same lifecycle owner, so any lifecycle-bound data they
        // observe follows this screen.
        this.firstButton.setLifecycleOwner(lifecycleOwner);
        this.secondButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) return true;
        }
        // Even with its own flag clear, the binding is pending while either button still has
        // pending bindings.
        return firstButton.hasPendingBindings() || secondButton.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough, since there is no expression here for the flags to select.
            mDirtyFlags = 1L;
        }
        firstButton.invalidateAll();
        secondButton.invalidateAll();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag and then running both buttons' bindings is the whole pass.
            mDirtyFlags = 0L;
        }
        executeBindingsOn(firstButton);
        executeBindingsOn(secondButton);
    }
}
