package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import com.belriria.student.BR;
import recycler.ListItem;

/**
 * Binding of cell_edit_text, written as the data-binding generator writes it: a character cell
 * showing its item's text, dimmed while the item is not offered.
 */
public class ItemBinding extends DirtyFlagsBinding {

    @NonNull
    public final TextView text;

    private ListItem mItem;

    // Dirty flags: 0x1 item, 0x2 all.

    public ItemBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private ItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, 0x2);
        this.text = (TextView) bindings[0];
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setItem(ListItem item) {
        mItem = item;
        changed(0x1, BR.item);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.item) setItem((ListItem) variable);
        else return false;
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        if ((dirtyFlags & 0x3) != 0) {
            text.setText(mItem == null ? null : mItem.getText());
            text.setAlpha(mItem == null || mItem.isOffered() ? 1f : 0.3f);
        }
    }
}
