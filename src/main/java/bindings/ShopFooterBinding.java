/*
 * Gives the shop footer's restore button a click that calls restorePurchases on the view model.
 * That model is set through setViewModel or setVariable. The setter marks bit 0x1, and the next
 * binding pass re-creates the listener.
 */
package bindings;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import app.billing.shop.ShopViewModel;
import app.binding.DirtyFlagsBinding;
import com.belriria.student.BR;

/**
 * Binding of the shop's footer (item_shop_footer), written as the data-binding generator writes
 * it: its restore button restores the purchases through the shop's view model.
 */
public class ShopFooterBinding extends DirtyFlagsBinding {

    @NonNull
    public final Button restoreButton;

    private ShopViewModel mViewModel;

    // Dirty flags: 0x1 viewModel, 0x2 all.

    public ShopFooterBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private ShopFooterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, 0x2);
        this.restoreButton = (Button) bindings[1];
        // Clears the tag the layout gave the button.
        this.restoreButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(ShopViewModel viewModel) {
        mViewModel = viewModel;
        changed(0x1, BR.viewModel);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Other ids return false, and a value that is not a ShopViewModel under BR.viewModel
        // throws ClassCastException.
        if (variableId == BR.viewModel) setViewModel((ShopViewModel) variable);
        else return false;
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        // Mask 0x3 covers the viewModel bit and the all bit 0x2.
        if ((dirtyFlags & 0x3) != 0) {
            ShopViewModel viewModel = mViewModel;
            // A null view model removes the listener; otherwise the lambda calls the model read in
            // this pass.
            restoreButton.setOnClickListener(viewModel != null ? v -> viewModel.restorePurchases() : null);
        }
    }
}
