package app.binding;

import android.view.View;
import android.widget.CheckedTextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import com.belriria.student.BR;
import debuglessons.LessonTypeItem;

/**
 * Binding of item_debug_lesson, written as the data-binding generator writes it: a row of the debug
 * lesson picker, its entry's name checked while selected.
 */
public class DebugLessonItemBinding extends DirtyFlagsBinding {

    @NonNull
    public final CheckedTextView row;

    private LessonTypeItem mItem;

    // Dirty flags: 0x1 item, 0x2 all.

    public DebugLessonItemBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private DebugLessonItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, 0x2);
        this.row = (CheckedTextView) bindings[0];
        this.row.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /** The row's entry. */
    public void setItem(LessonTypeItem item) {
        mItem = item;
        changed(0x1, BR.item);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.item) setItem((LessonTypeItem) variable);
        else return false;
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        if ((dirtyFlags & 0x3) != 0 && mItem != null) {
            row.setText(mItem.getText());
            row.setChecked(mItem.isSelected());
        }
    }
}
