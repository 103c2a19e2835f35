package app.binding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import terms.TermsAndConditionsViewModel

/**
 * Base of the fragment_terms_and_conditions binding, as the data-binding generator writes it:
 * "agree all", the analytics, marketing, privacy and terms boxes, the continue button, the title
 * and the divider above "agree all". TermsAndConditionsBinding is its implementation.
 */
abstract class TermsAndConditionsBaseBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
    @JvmField val firstCheckbox: TitledCheckboxBinding,
    @JvmField val secondCheckbox: TitledCheckboxBinding,
    @JvmField val acceptButton: LoadingButtonBinding,
    @JvmField val title: TextView,
    @JvmField val divider: View,
    @JvmField val thirdCheckbox: TitledCheckboxBinding,
    @JvmField val fourthCheckbox: TitledCheckboxBinding,
    @JvmField val fifthCheckbox: TitledCheckboxBinding,
) : ViewDataBinding(bindingComponent, root, 13) {

    @JvmField
    protected var viewModel: TermsAndConditionsViewModel? = null

    abstract fun setViewModel(viewModel: TermsAndConditionsViewModel?)
}
