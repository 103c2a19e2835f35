package app.binding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentContainerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.progressindicator.LinearProgressIndicator
import lesson.shared.LessonSharedViewModel

/**
 * Base of the activity_lesson binding, as the data-binding generator writes it: the app bar with
 * the lesson's progress and the timer, the lesson's navigation host and the notification hud.
 * LessonTimerBinding is its implementation.
 */
abstract class LessonBindingBase(
    bindingComponent: DataBindingComponent?,
    root: View,
    hud: RenvaRioHudBinding?,
    hudContainer: ConstraintLayout?,
    fragmentContainer: FragmentContainerView?,
    appBar: AppBarLayout?,
    progressIndicator: LinearProgressIndicator?,
    timerView: TimerViewBinding?,
    timeContainer: MaterialToolbar?,
) : ViewDataBinding(bindingComponent, root, 8) {
    @JvmField val hud: RenvaRioHudBinding = hud!!
    @JvmField val hudContainer: ConstraintLayout = hudContainer!!
    @JvmField val fragmentContainer: FragmentContainerView = fragmentContainer!!
    @JvmField val appBar: AppBarLayout = appBar!!
    @JvmField val progressIndicator: LinearProgressIndicator = progressIndicator!!
    @JvmField val timerView: TimerViewBinding = timerView!!
    @JvmField val timeContainer: MaterialToolbar = timeContainer!!

    @JvmField
    protected var mViewModel: LessonSharedViewModel? = null

    abstract fun setViewModel(viewModel: LessonSharedViewModel?)
}
