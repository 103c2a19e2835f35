/*
 * Holds the classroom menu's RecyclerView, found by its id. The layout has no variables, so
 * setVariable refuses every id and executeBindings only takes the dirty flags.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import app.binding.DirtyFlagsBinding;
import com.belriria.student.R;

/** Binding of classroom_menu, written as the data-binding generator writes it: the menu's list. */
public class ClassroomMenuBinding extends DirtyFlagsBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The list is index 1 of the two mapped slots; index 0 is the view whose tag the
        // constructor clears.
        sViewsWithIds.put(R.id.recyclerView, 1);
    }

    @NonNull
    public final RecyclerView recyclerView;

    public ClassroomMenuBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ClassroomMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, 0x1);
        this.recyclerView = (RecyclerView) bindings[1];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false tells the caller that this binding has no variable with that id.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken only to clear them; there is nothing to write.
        takeDirtyFlags();
    }
}
