package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import com.airbnb.lottie.LottieAnimationView;
import com.belriria.student.BR;

/**
 * Binding of the user_info_header include, written as the data-binding generator writes it: the
 * level in a progress ring. An old level, while one is set, shows in place of the level (the
 * level-up animation reveals the new one); the level is hidden while loading.
 */
public class UserInfoHeaderBinding extends DirtyFlagsBinding {

    @NonNull
    public final LottieAnimationView ringLottieView;

    @NonNull
    public final TextView levelTextView;

    private int mLevel;
    private Integer mOldLevel;
    private Boolean mLoading;

    // Dirty flags: 0x1 level, 0x2 oldLevel, 0x4 loading, 0x8 all.

    public UserInfoHeaderBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private UserInfoHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, 0x8);
        this.ringLottieView = (LottieAnimationView) bindings[1];
        this.levelTextView = (TextView) bindings[2];
        this.ringLottieView.setTag(null);
        this.levelTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setLevel(int level) {
        mLevel = level;
        changed(0x1, BR.level);
    }

    public void setOldLevel(Integer oldLevel) {
        mOldLevel = oldLevel;
        changed(0x2, BR.oldLevel);
    }

    public void setLoading(Boolean loading) {
        mLoading = loading;
        changed(0x4, BR.loading);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.level) setLevel(safeUnbox((Integer) variable));
        else if (variableId == BR.oldLevel) setOldLevel((Integer) variable);
        else if (variableId == BR.loading) setLoading((Boolean) variable);
        else return false;
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        if ((dirtyFlags & 0xb) != 0) {
            // Levels start at 1: a binding with no old user passes 0, which is no old level.
            levelTextView.setText(String.valueOf(mOldLevel != null && mOldLevel != 0 ? mOldLevel : mLevel));
        }
        if ((dirtyFlags & 0xc) != 0) {
            levelTextView.setVisibility(Boolean.TRUE.equals(mLoading) ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
