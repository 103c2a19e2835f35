/*
 * Binds one feedback entry's title, text and divider visibility. Each setter stores its value and
 * marks its own dirty bit through changed. executeBindings later takes the bits and updates only
 * the views whose bits are set. The constructor marks everything dirty, so the first pass writes
 * all three views.
 */
package binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import app.binding.DirtyFlagsBinding;
import com.belriria.student.BR;

/** Binding of the item_app_feedback include: one learner's feedback, its title over its text, a divider below. */
public class AppFeedbackBinding extends DirtyFlagsBinding {

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView text;

    @NonNull
    public final View divider;

    private String mTitle;
    private String mText;
    private Boolean mShowDivider;

    // Dirty flags: 0x1 title, 0x2 text, 0x4 showDivider, 0x8 all.

    public AppFeedbackBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are mapped; the views used are read from indices 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private AppFeedbackBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, 0x8);
        this.title = (TextView) bindings[1];
        this.text = (TextView) bindings[2];
        this.divider = (View) bindings[3];
        this.title.setTag(null);
        this.text.setTag(null);
        this.divider.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setTitle(String title) {
        mTitle = title;
        changed(0x1, BR.title);
    }

    public void setText(String text) {
        mText = text;
        changed(0x2, BR.text);
    }

    public void setShowDivider(Boolean showDivider) {
        mShowDivider = showDivider;
        changed(0x4, BR.showDivider);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.title) setTitle((String) variable);
        else if (variableId == BR.text) setText((String) variable);
        else if (variableId == BR.showDivider) setShowDivider((Boolean) variable);
        else return false;
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        // 0x9 is the title bit plus the all bit, so the title is rewritten on its own change or on
        // a full rebind; a null title also hides the view.
        if ((dirtyFlags & 0x9) != 0) {
            title.setText(mTitle);
            title.setVisibility(mTitle == null ? View.GONE : View.VISIBLE);
        }
        // 0xa is the text bit 0x2 plus the all bit 0x8.
        if ((dirtyFlags & 0xa) != 0) {
            text.setText(mText);
        }
        if ((dirtyFlags & 0xc) != 0) {
            // 0xc is the showDivider bit 0x4 plus the all bit. safeUnbox turns a null flag into
            // false, so the divider stays hidden until it is set to true.
            divider.setVisibility(safeUnbox(mShowDivider) ? View.VISIBLE : View.GONE);
        }
    }
}
