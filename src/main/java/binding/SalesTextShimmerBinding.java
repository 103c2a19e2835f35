package binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import app.binding.LoadingShimmerBinding;

/** Binding of the sales_text_shimmer include: the placeholder of the sales text while it loads. */
public class SalesTextShimmerBinding extends LoadingShimmerBinding {
    public SalesTextShimmerBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }

    public void setIsLoading(Boolean isLoading) {
        setLoading(isLoading);
    }
}
