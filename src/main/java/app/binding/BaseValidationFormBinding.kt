package app.binding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import classroom.join.JoinClassroomViewModel

/**
 * Base of the validation_form binding, as the data-binding generator writes it: the code and name
 * inputs, the terms and privacy checkboxes, the join and skip buttons, the title, the class
 * description and the info text. ValidationFormBinding is its implementation.
 */
abstract class BaseValidationFormBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
    @JvmField val firstInput: ValidationInputBinding,
    @JvmField val description: TextView,
    @JvmField val divider: View,
    @JvmField val primaryButton: LoadingButtonBinding,
    @JvmField val secondInput: ValidationInputBinding,
    @JvmField val secondCheckbox: TitledCheckboxBinding,
    @JvmField val skipButton: LoadingButtonBinding,
    @JvmField val firstCheckbox: TitledCheckboxBinding,
    @JvmField val infoText: TextView,
) : ViewDataBinding(bindingComponent, root, 12) {

    @JvmField
    protected var viewModel: JoinClassroomViewModel? = null

    abstract fun setViewModel(viewModel: JoinClassroomViewModel?)
}
