/*
 * Shows a class as one line of text on the root view and makes a tap on the root hand that class
 * to a listener. Each setter stores its value and marks its dirty bit. A later executeBindings
 * uses those bits to redo only the affected views, so the tap works only once both values are set.
 */
package bindings;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import app.binding.DirtyFlagsBinding;
import app.classroom.ClassModel;
import com.belriria.student.BR;
import com.belriria.student.R;
import kotlin.jvm.functions.Function1;

/**
 * Binding of the class_item include, written as the data-binding generator writes it: the class's
 * school and teacher; a tap hands the class to its listener.
 */
public class ClassItemBinding extends DirtyFlagsBinding {

    private ClassModel mClassroom;

    private Function1<ClassModel, ?> mListener;

    // Dirty flags: 0x1 classroom, 0x2 listener, 0x4 all.

    public ClassItemBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0, 0x4);
        setRootTag(root);
        invalidateAll();
    }

    public void setClassroom(ClassModel classroom) {
        mClassroom = classroom;
        changed(0x1, BR.classroom);
    }

    public void setListener(Function1<ClassModel, ?> listener) {
        mListener = listener;
        changed(0x2, BR.listener);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted here, so both values can be set only through setClassroom and
        // setListener.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        ClassModel classroom = mClassroom;
        Function1<ClassModel, ?> listener = mListener;
        // Mask 0x5 is classroom plus all. Setting only the listener (0x2) gives 0x2 & 0x5 = 0, so
        // the text stays as it was, and a null classroom also leaves the old text.
        if ((dirtyFlags & 0x5) != 0 && classroom != null) {
            ((TextView) getRoot()).setText(getRoot().getResources().getString(
                R.string.classroom_class_list_row, classroom.getName(), classroom.getTeacher().getName()));
        }
        if ((dirtyFlags & 0x7) != 0) {
            // The lambda keeps the classroom read in this pass, and the listener is removed
            // whenever either value is null.
            getRoot().setOnClickListener(listener != null && classroom != null ? v -> listener.invoke(classroom) : null);
        }
    }
}
