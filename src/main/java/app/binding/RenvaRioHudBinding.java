package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.belriria.student.BR;
import renvario.RenvaRio;

/**
 * Binding of the dropdown_notification_hud include, written as the data-binding generator writes
 * it: a notification's title and subtitle, with the upper label when the notification asks for
 * it; gone while there is no notification.
 */
public class RenvaRioHudBinding extends ViewDataBinding {

    @NonNull
    public final TextView upperLabel;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    private RenvaRio mNotification;

    /** 0x1 notification, 0x2 all. */
    private long mDirtyFlags = -1;

    public RenvaRioHudBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private RenvaRioHudBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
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
        synchronized (this) {
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(BR.notification);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != BR.notification) return false;
        setNotification((RenvaRio) variable);
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3) != 0) {
            RenvaRio notification = mNotification;
            getRoot().setVisibility(notification == null ? View.GONE : View.VISIBLE);
            upperLabel.setVisibility(notification != null && notification.getShowUpperLabel() ? View.VISIBLE : View.GONE);
            titleText.setText(notification == null ? null : notification.getTitle());
            subtitleText.setText(notification == null ? null : notification.getSubTitle());
        }
    }
}
