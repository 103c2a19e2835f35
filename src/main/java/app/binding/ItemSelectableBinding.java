package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import com.belriria.student.BR;

/**
 * Binding of the item_selectable include, written as the data-binding generator writes it: a
 * clickable row with a title.
 */
public class ItemSelectableBinding extends DirtyFlagsBinding {

    @NonNull
    public final TextView title;

    private String mTitle;

    // Dirty flags: 0x1 title, 0x2 all.

    public ItemSelectableBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private ItemSelectableBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, 0x2);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /** The row's title text. */
    public void setTitle(String title) {
        mTitle = title;
        changed(0x1, BR.title);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.title) setTitle((String) variable);
        else return false;
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        if ((dirtyFlags & 0x3) != 0) {
            title.setText(mTitle);
        }
    }
}
