/*
 * Holds a button made of a frame, a title text view and a Lottie animation view. It has four
 * bindable variables, each set through an abstract setter: loading and enabled flags, a
 * LottieViewModel, and a no-argument click callback.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import ui.LottieViewModel;

public abstract class LottieButtonBinding extends ViewDataBinding {

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final FrameLayout frameView;

    @NonNull
    public final TextView titleView;

    /**
     * These are boxed Booleans, so each may be null in addition to true or false.
     */
    public Boolean loading;

    public Boolean enabled;

    public LottieViewModel viewModel;

    public Function0<Unit> onClick;

    public LottieButtonBinding(DataBindingComponent _bindingComponent, View root
            , FrameLayout frameView,TextView titleView,LottieAnimationView animationView
         ) {
        // Zero observable slots: no field of this binding is watched for changes.
        super(_bindingComponent, root, 0);
        this.frameView = frameView;
        this.titleView = titleView;
        this.animationView = animationView;
    }

    public abstract void setLoading(Boolean loading);
    public abstract void setEnabled(Boolean enabled);

    public abstract void setViewModel(LottieViewModel viewModel);

    public abstract void setOnClick(Function0<Unit> onClick);

}
