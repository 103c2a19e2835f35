/*
 * Base for layouts that expose one FragmentContainerView: the concrete subclass finds the view and
 * passes it in. No observable field slots are reserved because nothing is observed.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

public abstract class FragmentContainerBinding extends ViewDataBinding {

    @NonNull
    public final FragmentContainerView fragmentContainer;

    public FragmentContainerBinding(DataBindingComponent bindingComponent, View rootView, FragmentContainerView fragmentContainerView) {
        super(bindingComponent, rootView, 0);
        this.fragmentContainer = fragmentContainerView;
    }
}
