/*
 * Shows one line, status, that says whether the bound User is Pro. It picks a string resource from
 * isPro and clears the text when the user is null.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import com.belriria.student.BR;
import com.belriria.student.R;
import com.belriria.student.model.user.User;

/**
 * Binding of the pro_card include, written as the data-binding generator writes it: whether the
 * user is a Pro member.
 */
public class ProCardBinding extends DirtyFlagsBinding {

    @NonNull
    public final TextView status;

    private User mUser;

    // Dirty flags: 0x1 user, 0x2 all.

    public ProCardBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are used: the root at index 0 and the status text at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private ProCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, 0x2);
        this.status = (TextView) bindings[1];
        this.status.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings sets the text even before setUser
        // is called. It sets null at that point.
        invalidateAll();
    }

    public void setUser(User user) {
        mUser = user;
        changed(0x1, BR.user);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.user) setUser((User) variable);
        else return false;
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        if ((dirtyFlags & 0x3) != 0) {
            // A null user clears the text instead of defaulting to "not pro". Otherwise, isPro
            // true picks pro_details_pro and false picks pro_details_not_pro.
            if (mUser == null) status.setText(null);
            else status.setText(mUser.isPro() ? R.string.pro_details_pro : R.string.pro_details_not_pro);
        }
    }
}
