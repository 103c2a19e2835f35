/*
 * Binds one Pro feature to a single TextView, the only mapped view, at index 0. setFeature marks
 * bit 0x1, and executeBindings writes the feature's text, or clears the view when the feature is
 * null.
 */
package binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import app.binding.DirtyFlagsBinding;
import com.belriria.student.BR;
import sales.SalesProFeature;

/** Binding of the item_sales_pro_feature include: one feature of Pro. */
public class SalesProFeatureBinding extends DirtyFlagsBinding {

    @NonNull
    public final TextView text;

    private SalesProFeature mFeature;

    // Dirty flags: 0x1 feature, 0x2 all.

    public SalesProFeatureBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private SalesProFeatureBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, 0x2);
        this.text = (TextView) bindings[0];
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setFeature(SalesProFeature feature) {
        mFeature = feature;
        changed(0x1, BR.feature);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id is refused with false.
        if (variableId == BR.feature) setFeature((SalesProFeature) variable);
        else return false;
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        // 0x3 is the feature bit plus the all bit, so the first pass after construction runs even
        // before a feature is set, and clears the text.
        if ((dirtyFlags & 0x3) != 0) {
            if (mFeature == null) text.setText(null);
            else text.setText(mFeature.getText());
        }
    }
}
