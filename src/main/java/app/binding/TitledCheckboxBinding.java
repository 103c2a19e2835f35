/*
 * Shows a checkbox beside a title and sets the title bold while highlighted. Each of the three
 * setters stores its value and passes its own dirty bit to changed. executeBindings updates only
 * the properties whose bit, or the all bit 0x8, is set.
 */
package app.binding;

import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import com.belriria.student.BR;

/**
 * Binding of the titled_checkbox include, written as the data-binding generator writes it: a
 * checkbox with its title beside it, the title in bold when highlighted.
 */
public class TitledCheckboxBinding extends DirtyFlagsBinding {

    @NonNull
    public final CheckBox checkbox;

    @NonNull
    public final TextView title;

    private String mTitle;
    private Boolean mIsChecked;
    private Boolean mIsHighlighted;

    // Dirty flags: 0x1 title, 0x2 isChecked, 0x4 isHighlighted, 0x8 all.

    public TitledCheckboxBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the checkbox at index 1, the title at index 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private TitledCheckboxBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, 0x8);
        this.checkbox = (CheckBox) bindings[1];
        this.title = (TextView) bindings[2];
        this.checkbox.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Requests a full first pass, so all three properties are applied once.
        invalidateAll();
    }

    public void setTitle(String title) {
        mTitle = title;
        changed(0x1, BR.title);
    }

    public void setIsChecked(Boolean isChecked) {
        mIsChecked = isChecked;
        changed(0x2, BR.isChecked);
    }

    public void setIsHighlighted(Boolean isHighlighted) {
        mIsHighlighted = isHighlighted;
        changed(0x4, BR.isHighlighted);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.title) setTitle((String) variable);
        else if (variableId == BR.isChecked) setIsChecked((Boolean) variable);
        else if (variableId == BR.isHighlighted) setIsHighlighted((Boolean) variable);
        else return false;
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        if ((dirtyFlags & 0x9) != 0) {
            // A null title clears the text.
            title.setText(mTitle);
        }
        if ((dirtyFlags & 0xa) != 0) {
            // Boolean.TRUE.equals treats null as false, so an unset isChecked leaves the box
            // unchecked.
            checkbox.setChecked(Boolean.TRUE.equals(mIsChecked));
        }
        if ((dirtyFlags & 0xc) != 0) {
            // A null typeface with a style keeps the default family and only switches the weight;
            // a null highlight gives NORMAL.
            title.setTypeface(null, Boolean.TRUE.equals(mIsHighlighted) ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
