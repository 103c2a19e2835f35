/*
 * Declares a lesson group row's three texts and its shimmer placeholder, which is a
 * LessonGroupShimmerBinding whose setIsLoading passes the flag on to setLoading.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import lessons.LessonGroups;

/** The generated base of item_lesson_group's binding: a section heading of the lesson map. */
public abstract class LessonGroupBindingBase extends ViewDataBinding {
    public final TextView countText;
    public final LessonGroupShimmerBinding shimmer;
    public final TextView subtitleText;
    public final TextView titleText;

    /**
     * This is not set anywhere in this class, so it stays null until a subclass assigns it.
     */
    protected LessonGroups.LessonGroupData item;

    protected LessonGroupBindingBase(DataBindingComponent bindingComponent, View root, TextView countText,
            LessonGroupShimmerBinding shimmer, TextView subtitleText, TextView titleText) {
        // This layout watches one observable field.
        super(bindingComponent, root, 1);
        this.countText = countText;
        this.shimmer = shimmer;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }
}
