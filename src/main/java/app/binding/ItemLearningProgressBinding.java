package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import com.belriria.student.BR;
import dashboard.profile.ProfileStat;
import learningresults.LearningResults;

/**
 * Binding of the item_learning_progress include, written as the data-binding generator writes it:
 * one learning result of the profile, its label and its value; the value is hidden while loading
 * and shows a dash while there are no results.
 */
public class ItemLearningProgressBinding extends DirtyFlagsBinding {

    @NonNull
    public final TextView label;

    @NonNull
    public final TextView value;

    private ProfileStat mPresenter;
    private Boolean mLoading;
    private LearningResults mLearningResults;

    // Dirty flags: 0x1 presenter, 0x2 loading, 0x4 learningResults, 0x8 all.

    public ItemLearningProgressBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ItemLearningProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, 0x8);
        this.label = (TextView) bindings[1];
        this.value = (TextView) bindings[2];
        this.label.setTag(null);
        this.value.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /** Which learning result the item shows. */
    public void setPresenter(ProfileStat presenter) {
        mPresenter = presenter;
        changed(0x1, BR.presenter);
    }

    /** Whether the item still loads. */
    public void setLoading(Boolean loading) {
        mLoading = loading;
        changed(0x2, BR.loading);
    }

    /** The learning results, null while there are none. */
    public void setLearningResults(LearningResults learningResults) {
        mLearningResults = learningResults;
        changed(0x4, BR.learningResults);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.presenter) setPresenter((ProfileStat) variable);
        else if (variableId == BR.loading) setLoading((Boolean) variable);
        else if (variableId == BR.learningResults) setLearningResults((LearningResults) variable);
        else return false;
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        if ((dirtyFlags & 0x9) != 0) {
            label.setText(mPresenter != null ? getRoot().getResources().getString(mPresenter.getLabelRes()) : null);
        }
        if ((dirtyFlags & 0xd) != 0) {
            value.setText(mPresenter != null && mLearningResults != null
                ? String.valueOf(mPresenter.getValue().invoke(mLearningResults)) : "–");
        }
        if ((dirtyFlags & 0xa) != 0) {
            value.setVisibility(Boolean.TRUE.equals(mLoading) ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
