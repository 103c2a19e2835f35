package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import renmenix.PracticeLessonsViewModel;

/**
 * Base of the fragment_practice_lessons binding, as the data-binding generator writes it: the app
 * bar with its toolbar, the search box and the clear-search area, the divider, the lesson list and
 * the learning timer. PracticeLessonsFragmentBinding is its implementation.
 */
public abstract class PracticeLessonsBindingBase extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final FrameLayout searchLayout;
    public final View divider;
    public final RecyclerView recyclerView;
    public final TextInputEditText searchInput;
    public final TimerViewBinding timerView;
    public final MaterialToolbar toolbar;

    protected PracticeLessonsViewModel viewModel;

    protected PracticeLessonsBindingBase(DataBindingComponent component, View root, AppBarLayout appBar,
            FrameLayout searchLayout, View divider, RecyclerView recyclerView, TextInputEditText searchInput,
            TimerViewBinding timerView, MaterialToolbar toolbar) {
        super(component, root, 6);
        this.appBar = appBar;
        this.searchLayout = searchLayout;
        this.divider = divider;
        this.recyclerView = recyclerView;
        this.searchInput = searchInput;
        this.timerView = timerView;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(PracticeLessonsViewModel viewModel);

    public PracticeLessonsViewModel getViewModel() {
        return viewModel;
    }
}
