package app.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** The generated base of the frame layout's binding: a frame holding one content view. */
public abstract class BaseFrameBinding extends ViewDataBinding {
    @NonNull
    public final View frameContent;

    protected BaseFrameBinding(DataBindingComponent bindingComponent, View root, View frameContent) {
        super(bindingComponent, root, 0);
        this.frameContent = frameContent;
    }
}
