/*
 * Shows a class-list row by passing the row's class into a nested ClassItemBinding built on the
 * classItem view. It then runs that nested binding's pending work in the same pass.
 */
package bindings;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import app.binding.DirtyFlagsBinding;
import com.belriria.student.BR;
import com.belriria.student.R;
import com.belriria.student.feature.classroom.class_list.ClassListItem;

/**
 * Binding of the class list's class row (item_class_list_class), written as the data-binding
 * generator writes it: its classItem include shows the row's class.
 */
public class ClassListItemBinding extends DirtyFlagsBinding {

    @NonNull
    public final ClassItemBinding classItem;

    private ClassListItem mItem;

    // Dirty flags: 0x1 item, 0x2 all.

    public ClassListItemBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0, 0x2);
        this.classItem = new ClassItemBinding(bindingComponent, root.findViewById(R.id.classItem));
        setRootTag(root);
        invalidateAll();
    }

    public void setItem(ClassListItem item) {
        mItem = item;
        changed(0x1, BR.item);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, and a value of another type under BR.item throws
        // ClassCastException.
        if (variableId == BR.item) setItem((ClassListItem) variable);
        else return false;
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        // Only a ClassRow passes its class on; for any other item, or null, the include keeps the
        // class it had. The include's listener is never set here.
        if ((dirtyFlags & 0x3) != 0 && mItem instanceof ClassListItem.ClassRow) {
            classItem.setClassroom(((ClassListItem.ClassRow) mItem).getClassroom());
        }
        // This runs on every pass, so a class set just above shows at once.
        classItem.executePendingBindings();
    }
}
