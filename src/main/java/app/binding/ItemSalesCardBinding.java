package app.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

/** Binding of the item_sales_card include: the sales cards' card of what Pro gives. */
public class ItemSalesCardBinding extends PlainIncludeBinding {
    public ItemSalesCardBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
