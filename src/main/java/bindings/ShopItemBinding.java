/*
 * Shows one shop product row: its name, its price and whether it is the selected one. setItem
 * stores the item and marks bit 0x1, and the next binding pass fills the views, but only for a
 * ShopItem.ProductItem. The action button gets no listener here.
 */
package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import app.binding.DirtyFlagsBinding;
import com.belriria.student.BR;
import com.belriria.student.R;
import com.belriria.student.model.billing.ShopItem;

/**
 * Binding of the shop's product row (item_shop_product), written as the data-binding generator
 * writes it: the product's name and store price, marked while it is the selected one, and a button
 * that chooses it.
 */
public class ShopItemBinding extends DirtyFlagsBinding {

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView price;

    @NonNull
    public final Button actionButton;

    private ShopItem mItem;

    // Dirty flags: 0x1 item, 0x2 all.

    public ShopItemBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private ShopItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, 0x2);
        this.name = (TextView) bindings[1];
        this.price = (TextView) bindings[2];
        this.actionButton = (Button) bindings[3];
        // Clears the tags the layout gave these three views.
        this.name.setTag(null);
        this.price.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public ShopItem getItem() {
        // Returns the item last given to setItem or setVariable, which may be null.
        return mItem;
    }

    public void setItem(ShopItem item) {
        mItem = item;
        changed(0x1, BR.item);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.item) setItem((ShopItem) variable);
        else return false;
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        // Mask 0x3 is the item bit plus the all bit 0x2. An item of another kind, or null, leaves
        // the row as it was.
        if ((dirtyFlags & 0x3) != 0 && mItem instanceof ShopItem.ProductItem) {
            ShopItem.ProductItem product = (ShopItem.ProductItem) mItem;
            // The name shown is the product's store id, or empty text when there is no product.
            name.setText(product.getProduct() != null ? product.getProduct().getStoreId() : null);
            // A null price shows the shop_price_unknown string instead.
            price.setText(product.getPrice() != null ? product.getPrice() : getRoot().getResources().getString(R.string.shop_price_unknown));
            // Both the selected and the activated state follow isSelected, so state-based
            // drawables keyed to either one mark the chosen row.
            getRoot().setSelected(product.isSelected());
            getRoot().setActivated(product.isSelected());
        }
    }
}
