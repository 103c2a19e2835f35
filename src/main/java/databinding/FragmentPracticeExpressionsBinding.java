/*
 * Binds the practice expressions screen to its view model. The binding observes two StateFlows:
 * the expression statistics, which fill four included counter bindings, and the flag that enables
 * the lesson button. Counter taps and the button call the view model. Each flow change sets its
 * own dirty flag. executeBindings then re-reads only what is dirty and finally runs the included
 * bindings, so their counts reach the screen in the same pass. Lifecycle owner, invalidation and
 * pending checks are passed on to the four includes.
 */
package databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBindingKtx;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import app.binding.DirtyFlagsBinding;
import com.belriria.student.BR;
import com.belriria.student.R;
import expressionstatistics.ExpressionStatistics;
import kotlinx.coroutines.flow.StateFlow;
import practice.expressions.viewmodel.PracticeExpressionsViewModel;

/**
 * Binding of fragment_practice_expressions, written as the data-binding generator writes it: the
 * count of all expressions in the header, the active, passive and favourite counters, which open
 * their lists, the passive-expression lesson button and the category grid.
 */
public class FragmentPracticeExpressionsBinding extends DirtyFlagsBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Nine views are mapped. View 1 holds the four practice_counter includes in slots 2 to 5,
        // the button is slot 6, and the scroll view and recycler, known only by id, land in slots
        // 7 and 8.
        sIncludes = new IncludedLayouts(9);
        sIncludes.setIncludes(1,
                new String[]{"practice_counter", "practice_counter", "practice_counter", "practice_counter"},
                new int[]{2, 3, 4, 5},
                new int[]{R.layout.practice_counter, R.layout.practice_counter, R.layout.practice_counter, R.layout.practice_counter});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 7);
        sViewsWithIds.put(R.id.recyclerView, 8);
    }

    @NonNull
    public final PracticeCounterBinding header;

    @NonNull
    public final PracticeCounterBinding firstCounter;

    @NonNull
    public final PracticeCounterBinding secondCounter;

    @NonNull
    public final PracticeCounterBinding thirdCounter;

    @NonNull
    public final Button lessonButton;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final RecyclerView recyclerView;

    private PracticeExpressionsViewModel viewModel;

    // Dirty flags: 0x1 the statistics, 0x2 the lesson button's enabled state, 0x4 the view model, 0x8 all.

    public FragmentPracticeExpressionsBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentPracticeExpressionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 matches the two flow slots used in executeBindings (0 for statistics, 1 for the
        // button state), and 0x8 is the all flag.
        super(bindingComponent, root, 2, 0x8);
        this.header = (PracticeCounterBinding) bindings[2];
        this.firstCounter = (PracticeCounterBinding) bindings[3];
        this.secondCounter = (PracticeCounterBinding) bindings[4];
        this.thirdCounter = (PracticeCounterBinding) bindings[5];
        this.lessonButton = (Button) bindings[6];
        this.scrollView = (NestedScrollView) bindings[7];
        this.recyclerView = (RecyclerView) bindings[8];
        // Each include is registered as contained, so it is linked to this binding.
        setContainedBinding(this.header);
        setContainedBinding(this.firstCounter);
        setContainedBinding(this.secondCounter);
        setContainedBinding(this.thirdCounter);
        ((View) bindings[0]).setTag(null);
        ((View) bindings[1]).setTag(null);
        this.lessonButton.setTag(null);
        Context context = root.getContext();
        // Labels are fixed here from string resources, while counts arrive later through
        // executeBindings.
        header.setLabel(context.getString(R.string.practice_expressions_total));
        firstCounter.setLabel(context.getString(R.string.practice_expressions_active));
        secondCounter.setLabel(context.getString(R.string.practice_expressions_passive));
        thirdCounter.setLabel(context.getString(R.string.practice_expressions_favourite));
        // The view model may still be unset when a tap arrives, so each listener checks for null
        // and then does nothing.
        firstCounter.getRoot().setOnClickListener(view -> { if (viewModel != null) viewModel.onActiveListClicked(); });
        secondCounter.getRoot().setOnClickListener(view -> { if (viewModel != null) viewModel.onPassiveListClicked(); });
        thirdCounter.getRoot().setOnClickListener(view -> { if (viewModel != null) viewModel.onFavouriteListClicked(); });
        lessonButton.setOnClickListener(view -> { if (viewModel != null) viewModel.onStartPassiveExpressionsLessonButtonClicked(); });
        setRootTag(root);
        invalidateAll();
    }

    public PracticeExpressionsViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(PracticeExpressionsViewModel viewModel) {
        this.viewModel = viewModel;
        // Flag 0x4 is part of both 0xd and 0xe, so a new view model re-registers both flows.
        changed(0x4, BR.viewModel);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != BR.viewModel) return false;
        setViewModel((PracticeExpressionsViewModel) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field 0 changes from local slots 0 and 1 are handled: slot 0 marks the statistics
        // (0x1) and slot 1 the button state (0x2). Anything else returns false.
        if (fieldId != 0 || localFieldId > 1) return false;
        setDirty(localFieldId == 0 ? 0x1 : 0x2);
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The includes get the same owner, so their bindings follow this screen's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
        firstCounter.setLifecycleOwner(lifecycleOwner);
        secondCounter.setLifecycleOwner(lifecycleOwner);
        thirdCounter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean hasPendingBindings() {
        // Bindings count as pending when this binding or any of the four includes has work left.
        return super.hasPendingBindings() || header.hasPendingBindings() || firstCounter.hasPendingBindings()
                || secondCounter.hasPendingBindings() || thirdCounter.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        // Invalidating also invalidates each include, so a full rebind reaches the counters.
        super.invalidateAll();
        header.invalidateAll();
        firstCounter.invalidateAll();
        secondCounter.invalidateAll();
        thirdCounter.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        // 0xd is statistics, view model or all (0x1 | 0x4 | 0x8).
        if ((dirtyFlags & 0xd) != 0) {
            StateFlow<ExpressionStatistics> flow = viewModel != null ? viewModel.getExpressionStatistics() : null;
            // Registering the flow in slot 0 makes its later changes arrive in onFieldChange as
            // local field 0.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, flow);
            ExpressionStatistics statistics = flow != null ? flow.getValue() : null;
            // Before statistics exist, the counters keep whatever text they had.
            if (statistics != null) {
                header.setCount(String.valueOf(statistics.getTotal()));
                firstCounter.setCount(String.valueOf(statistics.getActive()));
                // The passive count is derived rather than read: with total 10 and active 4, the
                // counter shows 6.
                secondCounter.setCount(String.valueOf(statistics.getTotal() - statistics.getActive()));
                thirdCounter.setCount(String.valueOf(statistics.getFavourite()));
            }
        }
        // 0xe is button state, view model or all (0x2 | 0x4 | 0x8).
        if ((dirtyFlags & 0xe) != 0) {
            StateFlow<Boolean> flow = viewModel != null ? viewModel.isStartPassiveExpressionsLessonButtonEnabled() : null;
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, flow);
            Boolean enabled = flow != null ? flow.getValue() : null;
            // A null flow or null value disables the button; only TRUE enables it.
            lessonButton.setEnabled(Boolean.TRUE.equals(enabled));
        }
        // The includes run last, so the counts set above are shown in this same pass.
        executeBindingsOn(header);
        executeBindingsOn(firstCounter);
        executeBindingsOn(secondCounter);
        executeBindingsOn(thirdCounter);
    }
}
