/*
 * Abstract base of the shimmer binding: it holds the content layout and its shimmer layout, and
 * the loading value that the implementing class uses to switch between the two.
 */
package app.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.facebook.shimmer.ShimmerFrameLayout;

/** The generated base of the shimmer layout's binding: content and its shimmer, switched by loading. */
public abstract class BaseShimmerBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ShimmerFrameLayout shimmerLayout;

    protected Boolean loading;

    protected BaseShimmerBinding(DataBindingComponent bindingComponent, View root, ConstraintLayout contentLayout,
            ShimmerFrameLayout shimmerLayout) {
        // The 0 means no observable fields are tracked; loading arrives only through setLoading.
        super(bindingComponent, root, 0);
        this.contentLayout = contentLayout;
        this.shimmerLayout = shimmerLayout;
    }

    public abstract void setLoading(Boolean loading);
}
