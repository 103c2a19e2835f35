package app.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

/** Binding of the learn_tabs_shimmer include: the placeholder of the Learn tab's section tabs while it loads. */
public class LearnTabsShimmerBinding extends LoadingShimmerBinding {
    public LearnTabsShimmerBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
