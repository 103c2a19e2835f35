/*
 * Binds one RenvaRio notification to the root and three texts. A single dirty flag covers the
 * whole notification, so any change re-applies root visibility, the upper label and both texts
 * together. Setting null hides the whole include.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import com.belriria.student.BR;
import renvario.RenvaRio;

/**
 * Binding of the dropdown_notification_hud include, written as the data-binding generator writes
 * it: a notification's title and subtitle, with the upper label when the notification asks for
 * it; gone while there is no notification.
 */
public class RenvaRioHudBinding extends DirtyFlagsBinding {

    @NonNull
    public final TextView upperLabel;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    private RenvaRio mNotification;

    // Dirty flags: 0x1 notification, 0x2 all.

    public RenvaRioHudBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are used: the root, then the upper label, the title and the subtitle at 1 to
        // 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private RenvaRioHudBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, 0x2);
        this.upperLabel = (TextView) bindings[1];
        this.titleText = (TextView) bindings[2];
        this.subtitleText = (TextView) bindings[3];
        this.upperLabel.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setNotification(RenvaRio notification) {
        mNotification = notification;
        changed(0x1, BR.notification);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != BR.notification) return false;
        setNotification((RenvaRio) variable);
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        // Fires for the notification flag (0x1) or the all flag (0x2), so the first pass also runs
        // before any notification is set. In that case it hides the root.
        if ((dirtyFlags & 0x3) != 0) {
            // Copied into a local so all four updates use the same reference.
            RenvaRio notification = mNotification;
            getRoot().setVisibility(notification == null ? View.GONE : View.VISIBLE);
            // Shown only for a non-null notification whose getShowUpperLabel is true. In every
            // other case, including null, it is gone rather than invisible.
            upperLabel.setVisibility(notification != null && notification.getShowUpperLabel() ? View.VISIBLE : View.GONE);
            // Setting null text clears the old notification's title, so nothing stale is left even
            // though the root is hidden.
            titleText.setText(notification == null ? null : notification.getTitle());
            subtitleText.setText(notification == null ? null : notification.getSubTitle());
        }
    }
}
