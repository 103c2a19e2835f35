/*
 * Gives typed access to a lesson intro screen's action button, image, title and subtitle views. It
 * also holds the LessonIntroArgs that the concrete subclass receives through setLessonIntro. No
 * observable field slots are reserved, so the arguments are plain values rather than watched ones.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.belriria.student.custom_view.button.CustomButton;
import com.belriria.student.model.learning.lesson.LessonIntroArgs;

public abstract class LessonIntroBinding extends ViewDataBinding {

    @NonNull
    public final CustomButton actionButton;

    @NonNull
    public final ShapeableImageView imageView;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    public LessonIntroArgs lessonIntro;

    /**
     * The parameters run button, title, subtitle, image, which differs from the field order, so
     * callers must follow the signature rather than the field list.
     */
    public LessonIntroBinding(DataBindingComponent bindingComponent, View rootView, CustomButton actionButtonView, TextView titleTextView, TextView subtitleTextView, ShapeableImageView imageView) {
        super(bindingComponent, rootView, 0);
        this.actionButton = actionButtonView;
        this.titleText = titleTextView;
        this.subtitleText = subtitleTextView;
        this.imageView = imageView;
    }

    public abstract void setLessonIntro(LessonIntroArgs lessonIntroArgs);
}
