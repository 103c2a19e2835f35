package app.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

/** Binding of the item_lesson_group_shimmer include: the placeholder of a section heading of the lesson map while it loads. */
public class LessonGroupShimmerBinding extends LoadingShimmerBinding {
    public LessonGroupShimmerBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }

    public void setIsLoading(boolean isLoading) {
        setLoading(isLoading);
    }
}
