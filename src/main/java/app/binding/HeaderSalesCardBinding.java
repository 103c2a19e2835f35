package app.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

/** Binding of the header_sales_card include: the sales cards' heading card. */
public class HeaderSalesCardBinding extends PlainIncludeBinding {
    public HeaderSalesCardBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
