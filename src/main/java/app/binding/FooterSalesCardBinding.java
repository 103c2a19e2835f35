package app.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

/** Binding of the footer_sales_card include: the sales cards' closing card. */
public class FooterSalesCardBinding extends PlainIncludeBinding {
    public FooterSalesCardBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
