package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.appbar.MaterialToolbar;
import subscription.SubscriptionViewModel;

/**
 * Base of the fragment_pro_details binding, as the data-binding generator writes it: the upgrade
 * button, the pro card, the support text and the toolbar. SubscriptionCardBinding is its implementation.
 */
public abstract class BaseSubscriptionCardBinding extends ViewDataBinding {

    public final LoadingButtonBinding upgradeBtn;

    public final ProCardBinding proCard;

    public final TextView support;

    public final MaterialToolbar toolbar;

    protected SubscriptionViewModel viewModel;

    protected BaseSubscriptionCardBinding(DataBindingComponent bindingComponent, View root,
            LoadingButtonBinding upgradeBtn, ProCardBinding proCard, TextView support, MaterialToolbar toolbar) {
        super(bindingComponent, root, 4);
        this.upgradeBtn = upgradeBtn;
        this.proCard = proCard;
        this.support = support;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(SubscriptionViewModel viewModel);
}
