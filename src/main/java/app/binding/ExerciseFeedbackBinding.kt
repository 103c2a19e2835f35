package app.binding

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.belriria.student.custom_view.button.CustomButton
import feedback.ExerciseFeedbackPresenter
import lesson.shared.LessonSharedViewModel

/**
 * Base of the fragment_lesson_item_container binding, as the data-binding generator writes it:
 * the lesson item container, the notification hud over it and the validation sheet below it (its
 * bottom part with the check button and the feedback, its expanded part with the explanation).
 * ExerciseFeedbackBindingImpl is its implementation.
 */
abstract class ExerciseFeedbackBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
    @JvmField val layout: ConstraintLayout,
    @JvmField val loadingButton: LoadingButtonBinding,
    @JvmField val button: CustomButton,
    @JvmField val textView1: TextView,
    @JvmField val textView2: TextView,
    @JvmField val textView3: TextView,
    @JvmField val view4: View,
    @JvmField val view5: View,
    @JvmField val linearLayout1: LinearLayout,
    @JvmField val coordinatorLayout: CoordinatorLayout,
    @JvmField val frameLayout: FrameLayout,
    @JvmField val view7: View,
    @JvmField val textView16: TextView,
    @JvmField val miniGrammar: LinearLayout,
    @JvmField val hudBinding: RenvaRioHudBinding,
    @JvmField val constraintLayout1: ConstraintLayout,
    @JvmField val view3: View,
    @JvmField val sheetSpace: Space,
    @JvmField val button5: CustomButton,
    @JvmField val scrollView: NestedScrollView,
    @JvmField val scrollViewContent: ConstraintLayout,
    @JvmField val textView13: TextView,
    @JvmField val textView14: TextView,
    @JvmField val validationSheetBottom: ConstraintLayout,
    @JvmField val validationSheetExpanded: ConstraintLayout,
    @JvmField val view18: View,
) : ViewDataBinding(bindingComponent, root, 8) {

    @JvmField
    protected var viewModel: LessonSharedViewModel? = null

    @JvmField
    protected var presenter: ExerciseFeedbackPresenter? = null

    abstract fun setViewModel(value: LessonSharedViewModel?)

    abstract fun setPresenter(value: ExerciseFeedbackPresenter?)
}
