/*
 * Drives a Material text input from nine bound values: input type, length limit, end icon, hint,
 * helper text, a label that is marked when required, and an error line below the field whose
 * colour switches to the theme's error colour. Each setter stores its value and passes its own
 * dirty bit to changed. executeBindings masks the taken bits against each property's bits plus the
 * all bit 0x40, so one setter call rewrites only the views that depend on it. The error line's
 * normal colour is captured once at construction so it can be restored.
 */
package app.binding;

import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import com.belriria.student.BR;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding of the validation_input include, written as the data-binding generator writes it: a
 * text input with its hint, input type, length limit and end icon, and an error message below it,
 * shown in the error colour while the input has an error.
 */
public class ValidationInputBinding extends DirtyFlagsBinding {

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final TextInputEditText editText;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final TextView label;

    private final int errorTextColor;

    private Integer mInputType;
    private Integer mMaxLength;
    private Integer mEndIconMode;
    private String mHint;
    private Boolean mHasError;
    private String mError;
    private String mLabel;
    private Boolean mRequired;
    private String mHelperText;

    // Dirty flags: 0x1 inputType, 0x2 maxLength, 0x4 endIconMode, 0x8 hint, 0x10 hasError, 0x20 error, 0x40 all, 0x80 label, 0x100 required, 0x200 helperText.

    public ValidationInputBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots; the input layout, edit text, error text and label sit at indices 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private ValidationInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The all bit is 0x40, not the highest bit, because label, required and helperText use
        // bits above it.
        super(bindingComponent, root, 0, 0x40);
        this.inputLayout = (TextInputLayout) bindings[1];
        this.editText = (TextInputEditText) bindings[2];
        this.errorText = (TextView) bindings[3];
        this.inputLayout.setTag(null);
        this.editText.setTag(null);
        this.errorText.setTag(null);
        this.label = (TextView) bindings[4];
        this.label.setTag(null);
        // Read before any binding pass has run, so this is the colour from the layout, used
        // whenever hasError is not true.
        this.errorTextColor = errorText.getCurrentTextColor();
        setRootTag(root);
        invalidateAll();
    }

    public void setInputType(Integer inputType) {
        mInputType = inputType;
        changed(0x1, BR.inputType);
    }

    public void setMaxLength(Integer maxLength) {
        mMaxLength = maxLength;
        changed(0x2, BR.maxLength);
    }

    public void setEndIconMode(Integer endIconMode) {
        mEndIconMode = endIconMode;
        changed(0x4, BR.endIconMode);
    }

    public void setHint(String hint) {
        mHint = hint;
        changed(0x8, BR.hint);
    }

    public void setHasError(Boolean hasError) {
        mHasError = hasError;
        changed(0x10, BR.hasError);
    }

    public void setError(String error) {
        mError = error;
        changed(0x20, BR.error);
    }

    public void setLabel(String label) {
        mLabel = label;
        changed(0x80, BR.label);
    }

    public void setRequired(Boolean required) {
        mRequired = required;
        changed(0x100, BR.required);
    }

    public void setHelperText(String helperText) {
        mHelperText = helperText;
        changed(0x200, BR.helperText);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.inputType) setInputType((Integer) variable);
        else if (variableId == BR.maxLength) setMaxLength((Integer) variable);
        else if (variableId == BR.endIconMode) setEndIconMode((Integer) variable);
        else if (variableId == BR.hint) setHint((String) variable);
        else if (variableId == BR.hasError) setHasError((Boolean) variable);
        else if (variableId == BR.error) setError((String) variable);
        else if (variableId == BR.label) setLabel((String) variable);
        else if (variableId == BR.required) setRequired((Boolean) variable);
        else if (variableId == BR.helperText) setHelperText((String) variable);
        else return false;
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        // A null input type leaves the edit text's current input type in place instead of setting
        // one.
        if ((dirtyFlags & 0x41) != 0 && mInputType != null) {
            editText.setInputType(mInputType);
        }
        if ((dirtyFlags & 0x42) != 0) {
            // Replaces every filter on the field: a null limit removes any limit, and maxLength 20
            // allows at most 20 characters.
            editText.setFilters(mMaxLength == null ? new InputFilter[0] : new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        }
        // As with the input type, a null mode keeps the layout's current end icon.
        if ((dirtyFlags & 0x44) != 0 && mEndIconMode != null) {
            inputLayout.setEndIconMode(mEndIconMode);
        }
        if ((dirtyFlags & 0x48) != 0) {
            inputLayout.setHint(mHint);
        }
        if ((dirtyFlags & 0x50) != 0) {
            // Only an explicit true uses the theme's colorError, resolved from the error view;
            // null or false restores the captured colour.
            errorText.setTextColor(Boolean.TRUE.equals(mHasError)
                    ? MaterialColors.getColor(errorText, com.google.android.material.R.attr.colorError) : errorTextColor);
        }
        if ((dirtyFlags & 0x60) != 0) {
            errorText.setText(mError);
            // GONE takes the line out of the layout, so a null error leaves no gap; an empty
            // string still shows the line.
            errorText.setVisibility(mError == null ? View.GONE : View.VISIBLE);
        }
        // A required input's label ends in an asterisk.
        if ((dirtyFlags & 0x1c0) != 0) {
            // Mask 0x1c0 is label, required or all. Example: label "Email" with required true
            // shows "Email *", and with required null shows "Email"; a null label hides the view
            // whatever required is.
            label.setText(mLabel == null ? null : Boolean.TRUE.equals(mRequired) ? mLabel + " *" : mLabel);
            label.setVisibility(mLabel == null ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0x240) != 0) {
            inputLayout.setHelperText(mHelperText);
        }
    }
}
