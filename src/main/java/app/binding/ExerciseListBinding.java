/*
 * Holds the views of a list-based exercise screen (a RecyclerView, an empty or content view and an
 * instructions TextView) plus two bindable variables, the exercise and the shared lesson view
 * model, whose abstract setters an implementation uses to schedule a rebind.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import lesson.shared.LessonSharedViewModel;
import oddoneout.OddOneOutViewModel;

public abstract class ExerciseListBinding extends ViewDataBinding {

    @NonNull
    public final View emptyView;

    @NonNull
    public final TextView instructionsView;

    public OddOneOutViewModel exercise;

    public LessonSharedViewModel viewModel;

    public ExerciseListBinding(DataBindingComponent _bindingComponent, View root
         ,RecyclerView recyclerView,View emptyView,TextView instructionsView) {
        // Reserves two observable slots, which the implementation fills with the two StateFlows it
        // watches.
        super(_bindingComponent, root, 2);
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.instructionsView = instructionsView;
    }

   @NonNull
    public final RecyclerView recyclerView;

    public abstract void setViewModel(LessonSharedViewModel viewModel);
    public abstract void setExercise(OddOneOutViewModel exercise);

}
