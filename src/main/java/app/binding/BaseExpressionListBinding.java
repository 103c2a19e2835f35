package app.binding;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import expressionlist.ExpressionListView;

/**
 * Base of the base_expression_list binding, as the data-binding generator writes it: the app bar
 * with its toolbar, the expression list, the start-lesson button in its bar and the learning timer.
 * ExpressionListBinding is its implementation.
 */
public abstract class BaseExpressionListBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final ConstraintLayout container;
    public final LoadingButtonBinding startLessonButton;
    public final RecyclerView recyclerView;
    public final TimerViewBinding timerView;
    public final MaterialToolbar toolbar;

    protected ExpressionListView viewModel;

    protected BaseExpressionListBinding(DataBindingComponent component, View root, AppBarLayout appBar,
            ConstraintLayout container, LoadingButtonBinding startLessonButton, RecyclerView recyclerView,
            TimerViewBinding timerView, MaterialToolbar toolbar) {
        super(component, root, 7);
        this.appBar = appBar;
        this.container = container;
        this.startLessonButton = startLessonButton;
        this.recyclerView = recyclerView;
        this.timerView = timerView;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(ExpressionListView viewModel);

    public ExpressionListView getViewModel() {
        return viewModel;
    }
}
