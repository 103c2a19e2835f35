/*
 * Binds one Loadable into an icon and a text. The content becomes the text through a
 * string-resource lookup when it is an Integer, or through toString otherwise. The icon resource
 * is set or cleared, and both views share one visibility, so they appear and disappear together.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import com.belriria.student.BR;
import loadable.Loadable;

/**
 * Binding of the item_support include, written as the data-binding generator writes it: an item
 * with an icon and a text (a string resource or the text itself), both hidden while it loads.
 */
public class ItemSupportBinding extends DirtyFlagsBinding {

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView text;

    private Loadable<?> mItem;

    // Dirty flags: 0x1 item, 0x2 all.

    public ItemSupportBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are mapped; the icon is at index 1 and the text at index 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ItemSupportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields to observe; 0x2 is the full-rebind flag that invalidateAll sets.
        super(bindingComponent, root, 0, 0x2);
        this.icon = (ImageView) bindings[1];
        this.text = (TextView) bindings[2];
        this.icon.setTag(null);
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /** The item's content. */
    public void setItem(Loadable<?> item) {
        mItem = item;
        changed(0x1, BR.item);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.item) setItem((Loadable<?>) variable);
        else return false;
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        if ((dirtyFlags & 0x3) != 0) {
            // A null item gives null content and a null icon, so the text and icon are cleared,
            // and both views are hidden below.
            Object content = mItem != null ? mItem.getContent() : null;
            Integer iconRes = mItem != null ? mItem.getIconRes() : null;
            // Any Integer content is treated as a resource id and looked up. Content "Spanish" is
            // shown as it is, and null content clears the text.
            text.setText(content instanceof Integer
                ? getRoot().getResources().getString((Integer) content) : (content != null ? content.toString() : null));
            if (iconRes != null) {
                icon.setImageResource(iconRes);
            } else {
                // Clearing the drawable keeps an item without an icon from showing an icon bound
                // earlier to this view.
                icon.setImageDrawable(null);
            }
            // INVISIBLE rather than GONE keeps both views' space, so the item keeps its size while
            // loading.
            int visibility = mItem == null || mItem.isLoading() ? View.INVISIBLE : View.VISIBLE;
            icon.setVisibility(visibility);
            text.setVisibility(visibility);
        }
    }
}
