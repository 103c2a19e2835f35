/*
 * Holds the fill-the-gap screen's views as public fields, plus three protected binding variables:
 * a sheet-meta StateFlow, the shared lesson view model and the exercise view model. Only a
 * subclass writes those variables, through the abstract setters. Callers get an instance from
 * inflate and then hand it the variables. The superclass is given 8 as its count of local
 * observable fields, the slots a subclass can register observers in.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.belriria.student.R
import com.belriria.student.feature.dashboard.learning.exercise.common.gap_in_text.GapTextView
import dalsalix.DalsaLixViewModel
import dalsalix.SheetMeta
import kotlinx.coroutines.flow.StateFlow
import lesson.shared.LessonSharedViewModel
import me.didik.component.StickyNestedScrollView

/**
 * Base of the fragment_fill_the_gap binding, as the data-binding generator writes it: the text
 * with its gaps, the answer sheet with its header and options, the audio and video players and
 * the sheet's overlay. DalsaLixExerciseBinding is its implementation.
 */
abstract class DalsaLixExerciseBindingBase(
    bindingComponent: DataBindingComponent?,
    root: View,
    @JvmField val coordinator: CoordinatorLayout,
    @JvmField val recycler: RecyclerView,
    @JvmField val bottomSheet: ConstraintLayout,
    @JvmField val audioPlayer: AudioPlayerViewBinding,
    @JvmField val stickyFrame: FrameLayout,
    @JvmField val dragView: View,
    @JvmField val sheetHeader: TextView,
    @JvmField val expandedOverlay: View,
    @JvmField val scrollView: StickyNestedScrollView,
    @JvmField val gapTextView: GapTextView,
    @JvmField val videoFrame: FrameLayout,
    @JvmField val youtube: YoutubePlayerViewBinding,
) : ViewDataBinding(bindingComponent, root, 8) {
    /**
     * All three variables start as null, so a bind pass that runs before its setter sees null.
     */
    @JvmField
    protected var metaFlow: StateFlow<SheetMeta?>? = null

    @JvmField
    protected var dragViewModel: LessonSharedViewModel? = null

    @JvmField
    protected var exerciseViewModel: DalsaLixViewModel? = null

    /**
     * Abstract, so storing the value and scheduling a rebind are up to the implementation.
     */
    abstract fun setMetaFlow(metaFlow: StateFlow<SheetMeta?>?)

    abstract fun setDragViewModel(dragViewModel: LessonSharedViewModel?)

    abstract fun setExerciseViewModel(exerciseViewModel: DalsaLixViewModel?)

    companion object {
        // @JvmStatic lets Java call this without going through Companion. DataBindingUtil picks
        // the binding class of fragment_fill_the_gap, and the result is cast to this type, so that
        // class must extend it. With attachToRoot false, root only supplies layout parameters.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean): DalsaLixExerciseBindingBase =
            DataBindingUtil.inflate(inflater, R.layout.fragment_fill_the_gap, root, attachToRoot)
    }
}
