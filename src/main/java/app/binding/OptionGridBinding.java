/*
 * Holds a grid of nine purchase option bindings, four OptionItemBinding rows followed by five
 * OptionCardBinding cards, with a click listener and a ShopViewModel as variables.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import purchase.PurchaseOptions.OptionClickListener;
import app.billing.shop.ShopViewModel;

public abstract class OptionGridBinding extends ViewDataBinding {

    /**
     * No setter is declared for the listener here, unlike the view model, which has an abstract
     * setViewModel.
     */
    public OptionClickListener listener;

    /**
     * Assigning this field directly does not request a rebind.
     */
    public ShopViewModel viewModel;
    @NonNull
    public final OptionItemBinding firstOption;
    @NonNull
    public final OptionItemBinding secondOption;
    @NonNull
    public final OptionItemBinding thirdOption;
    @NonNull
    public final OptionItemBinding fourthOption;
    @NonNull
    public final OptionCardBinding fifthOption;
    @NonNull
    public final OptionCardBinding sixthOption;
    @NonNull
    public final OptionCardBinding seventhOption;
    @NonNull
    public final OptionCardBinding eighthOption;
    @NonNull
    public final OptionCardBinding ninthOption;

    /**
     * Takes the nine nested bindings in order, first to ninth, and stores each as given.
     */
    public OptionGridBinding(DataBindingComponent _bindingComponent, View root, OptionItemBinding firstOption, OptionItemBinding secondOption, OptionItemBinding thirdOption, OptionItemBinding fourthOption, OptionCardBinding fifthOption, OptionCardBinding sixthOption, OptionCardBinding seventhOption, OptionCardBinding eighthOption, OptionCardBinding ninthOption) {
        // Nine observable slots, the same count as the nested option bindings.
        super(_bindingComponent, root, 9);
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.thirdOption = thirdOption;
        this.fourthOption = fourthOption;
        this.fifthOption = fifthOption;
        this.sixthOption = sixthOption;
        this.seventhOption = seventhOption;
        this.eighthOption = eighthOption;
        this.ninthOption = ninthOption;
    }

    public abstract void setViewModel(ShopViewModel viewModel);

}
