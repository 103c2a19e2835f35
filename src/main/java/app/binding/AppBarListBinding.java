/*
 * Holds the app bar, toolbar and list view of a screen layout as typed fields for subclasses and
 * callers, and observes no fields of its own.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public abstract class AppBarListBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final RecyclerView recyclerList;

    @NonNull
    public final MaterialToolbar toolbar;

    public AppBarListBinding(DataBindingComponent bindingComponent, View rootView, AppBarLayout appBarLayout, RecyclerView recyclerView, MaterialToolbar materialToolbar) {
        // The 0 passed on is the count of observable local field slots, so this binding registers
        // no listeners.
        super(bindingComponent, rootView, 0);
        this.appBar = appBarLayout;
        this.recyclerList = recyclerView;
        this.toolbar = materialToolbar;
    }
}
