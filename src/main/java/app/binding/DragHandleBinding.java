package app.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

/** Binding of the drag_handle include: the handle a bottom sheet is dragged by; it binds nothing. */
public class DragHandleBinding extends PlainIncludeBinding {
    public DragHandleBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
