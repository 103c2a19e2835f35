/*
 * Abstract base of the debug lessons screen's binding. It holds the list and the start button, and
 * it exposes the layout variable both as presenter and as viewModel, with the implementation
 * supplying setPresenter.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.belriria.student.R
import com.belriria.student.custom_view.button.CustomButton
import debuglessons.DebugLessonsViewModel

/**
 * Binding of fragment_debug_lessons, as the data-binding generator writes its base: the list, the
 * start button, and the layout's viewModel variable, the picker's presenter.
 */
abstract class ButtonBindingBase(
    bindingComponent: DataBindingComponent?,
    root: View,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val button: CustomButton,
) : ViewDataBinding(bindingComponent, root, 1) {

    protected var mPresenter: DebugLessonsViewModel? = null

    abstract fun setPresenter(presenter: DebugLessonsViewModel?)

    /**
     * Reads mPresenter and writes through setPresenter, so viewModel and presenter always refer to
     * the same object.
     */
    var viewModel: DebugLessonsViewModel?
        get() = mPresenter
        set(value) = setPresenter(value)

    companion object {
        // Inflates fragment_debug_lessons by its layout id and returns the generated binding under
        // this base type.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean): ButtonBindingBase =
            DataBindingUtil.inflate(inflater, R.layout.fragment_debug_lessons, root, attachToRoot)
    }
}
