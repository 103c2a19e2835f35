/*
 * Binds the practice screen to PracticeViewModel and passes the view model's timer state to the
 * included timer binding. Setting the view model marks bit 0x2. executeBindings then registers the
 * model's timer StateFlow in observed slot 0. A new flow value arrives in onFieldChange, which
 * marks bit 0x1, so the next pass hands the current TimerState to the include. The lifecycle
 * owner, pending-binding checks and invalidation are forwarded to the include too.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBindingKtx;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;
import app.binding.DirtyFlagsBinding;
import app.binding.TimerViewBinding;
import com.belriria.student.BR;
import com.belriria.student.R;
import com.google.android.material.tabs.TabLayout;
import kotlinx.coroutines.flow.StateFlow;
import practice.PracticeViewModel;
import timer.TimerState;

/**
 * Binding of practice, written as the data-binding generator writes it: the practice hub's tabs and
 * their pager, and the learning-timer overlay showing the view model's time left.
 */
public class PracticeBinding extends DirtyFlagsBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are four slots: the timer include at index 1, and the tabs and pager found by id
        // at 2 and 3.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"timer_view"}, new int[]{1}, new int[]{R.layout.timer_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tabs, 2);
        sViewsWithIds.put(R.id.pager, 3);
    }

    @NonNull
    public final TimerViewBinding overlay;

    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final ViewPager2 pager;

    private PracticeViewModel viewModel;

    // Dirty flags: 0x1 the view model's timer state, 0x2 the view model, 0x4 all.

    public PracticeBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PracticeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, 0x4);
        this.overlay = (TimerViewBinding) bindings[1];
        this.tabs = (TabLayout) bindings[2];
        this.pager = (ViewPager2) bindings[3];
        // As a contained binding, the include is tied to this one, and this binding's pass also
        // runs the include's bindings.
        setContainedBinding(this.overlay);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public PracticeViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(PracticeViewModel viewModel) {
        this.viewModel = viewModel;
        changed(0x2, BR.viewModel);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != BR.viewModel) return false;
        setViewModel((PracticeViewModel) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 with field id 0 is handled, which is the timer flow's value change; other
        // changes are refused.
        if (localFieldId != 0 || fieldId != 0) return false;
        setDirty(0x1);
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include gets the same owner, so it observes under the screen's lifecycle.
        overlay.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean hasPendingBindings() {
        return super.hasPendingBindings() || overlay.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        super.invalidateAll();
        overlay.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        // 0x7 is the timer bit, the view-model bit and the all bit together; any of them resends
        // the timer state.
        if ((dirtyFlags & 0x7) != 0) {
            StateFlow<TimerState> flow = viewModel != null ? viewModel.getTimerState() : null;
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, flow);
            // A null view model or a null flow hands null to the include as its state.
            overlay.setTimerState(flow != null ? flow.getValue() : null);
        }
        // This runs after setTimerState, so the include writes the state set just above in the
        // same pass.
        executeBindingsOn(overlay);
    }
}
