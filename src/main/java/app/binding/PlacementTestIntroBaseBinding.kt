package app.binding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import levelchooser.LevelChooserViewModel

/**
 * Base of the fragment_level_chooser binding, as the data-binding generator writes it: the continue
 * button, the drag handle, the level list, the placement test button and the subtitle.
 * PlacementTestIntroBinding is its implementation.
 */
abstract class PlacementTestIntroBaseBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
    @JvmField val continueButton: LoadingButtonBinding,
    @JvmField val dragHandle: DragHandleBinding,
    @JvmField val levelList: RecyclerView,
    @JvmField val solvePlacementTestButton: LoadingButtonBinding,
    @JvmField val subtitle: TextView,
) : ViewDataBinding(bindingComponent, root, 7) {

    @JvmField
    protected var viewModel: LevelChooserViewModel? = null

    abstract fun setViewModel(viewModel: LevelChooserViewModel?)
}
