/*
 * Binds the classroom screen to ClassroomViewModel and forwards the lifecycle owner,
 * pending-binding checks and invalidation to the included timer binding. Setting the view model
 * marks bit 0x2. executeBindings then registers the model's classroom StateFlow in observed slot
 * 0. A new value of that flow reaches onFieldChange, which marks bit 0x1, so the next pass rereads
 * the class. It writes the class's name as the toolbar title and its teacher's name as the
 * subtitle.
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
import app.classroom.ClassModel;
import classroom.ClassroomViewModel;
import com.belriria.student.BR;
import com.belriria.student.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Binding of classroom_activity, written as the data-binding generator writes it: the toolbar
 * titled with the class's school and subtitled with its teacher, the assignment tabs and their
 * pager, and the learning-timer overlay.
 */
public class ClassroomActivityBinding extends DirtyFlagsBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are five slots: the timer include is at index 1 inside the root at 0, and the
        // toolbar, tabs and pager are found by id at indices 2 to 4.
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"timer_view"}, new int[]{1}, new int[]{R.layout.timer_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.tabLayout, 3);
        sViewsWithIds.put(R.id.viewPager, 4);
    }

    @NonNull
    public final TimerViewBinding overlayToolbar;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    private ClassroomViewModel viewModel;

    // Dirty flags: 0x1 the view model's classroom, 0x2 the view model, 0x4 all.

    public ClassroomActivityBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ClassroomActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, 0x4);
        this.overlayToolbar = (TimerViewBinding) bindings[1];
        this.toolbar = (MaterialToolbar) bindings[2];
        this.tabLayout = (TabLayout) bindings[3];
        this.viewPager = (ViewPager2) bindings[4];
        // Registering the include as contained ties its rebinds to this binding.
        setContainedBinding(this.overlayToolbar);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public ClassroomViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(ClassroomViewModel viewModel) {
        this.viewModel = viewModel;
        changed(0x2, BR.viewModel);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != BR.viewModel) return false;
        setViewModel((ClassroomViewModel) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 with field id 0 is handled, which is the whole-value change a StateFlow
        // reports; anything else is ignored.
        if (localFieldId != 0 || fieldId != 0) return false;
        setDirty(0x1);
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include gets the same owner, so it observes under the same lifecycle as the screen.
        overlayToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean hasPendingBindings() {
        return super.hasPendingBindings() || overlayToolbar.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        super.invalidateAll();
        overlayToolbar.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        // 0x7 covers the classroom bit, the view-model bit and the all bit, so both a new view
        // model and a new classroom value rerun this block.
        if ((dirtyFlags & 0x7) != 0) {
            StateFlow<ClassModel> flow = viewModel != null ? viewModel.getClassroom() : null;
            // This replaces the flow observed in slot 0; with a null view model the previous flow
            // is dropped and nothing is observed.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, flow);
            ClassModel classroom = flow != null ? flow.getValue() : null;
            toolbar.setTitle(classroom != null ? classroom.getName() : null);
            // With no classroom value, both title and subtitle are cleared to null.
            toolbar.setSubtitle(classroom != null ? classroom.getTeacher().getName() : null);
        }
        // The include's own bindings run after this screen's, in the same pass.
        executeBindingsOn(overlayToolbar);
    }
}
