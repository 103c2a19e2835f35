package app.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

/** Binding of the hud_shimmer include: the placeholder of the Learn tab's head-up display while it loads. */
public class HudShimmerBinding extends LoadingShimmerBinding {
    public HudShimmerBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
