/*
 * Gathers one-argument callbacks picked by an integer kind, each casting the stored target and the
 * argument to the types that kind expects. Most kinds give an ErrorHandler.Builder a label and a
 * retry lambda bound to a view model. Kind 2 checks whether a list overflows, kind 4 maps a menu
 * item to a navigation destination, and kind 6 plays a hide animation on a view. A target or
 * argument of the wrong type for the kind fails with a ClassCastException.
 */
package dalvalix

import androidx.navigation.NavGraph
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.view.MenuItem
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation.ViewAnimations
import com.belriria.student.R
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.dashboard.practice.practice_lessons.PracticeLessonsFragment
import errorhandling.ErrorHandler
import home.HomeViewModel
import neptun.NeptunLoginViewModel
import practice.expressions.viewmodel.PracticeExpressionsViewModelImpl

/**
 * One-argument callback whose behaviour is selected by [kind].
 */
class ActionFunction(@JvmField val target: Any, @JvmField val kind: Int) : Function1<Any?, Any?> {
    /**
     * Creates the kind 6 callback, which animates the given view.
     */
    constructor(view: View, animations: ViewAnimations) : this(view, 6)

    /**
     * Every kind except 4 returns Unit; kind 4 returns a destination id.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Kind 0 is the error path of updateMiniGrammarTooltipSetting: its retry lambda calls
        // updateMiniGrammarTooltipErrorHandler, which relaunches that same update in
        // viewModelScope.
        0 -> { (target as LessonItemContainerViewModelImpl).let { viewModel -> (p1 as ErrorHandler.Builder).retry("updateValidationSheetMiniGrammarTooltipShownUserSetting") { viewModel.updateMiniGrammarTooltipErrorHandler(it) } }; Unit }
        1 -> { (target as PracticeExpressionsViewModelImpl).let { viewModel -> (p1 as ErrorHandler.Builder).retry("updatePracticeComponentsTooltipFlowShownUserSetting") { viewModel.updatePracticeComponentsTooltipFlowShownUserSetting() } }; Unit }
        // The content counts as scrollable when it is taller than the list minus its last visible item
        2 -> { (target as PracticeLessonsFragment).let { it.viewModel.setListHeightCompletelyFilled((p1 as RecyclerView).computeVerticalScrollRange() > p1.measuredHeight - (p1.findViewHolderForLayoutPosition((p1.layoutManager as LinearLayoutManager).findLastVisibleItemPosition())?.itemView?.measuredHeight ?: 0)) }; Unit }
        // Kind 4: when the menu item id names a nested NavGraph, that graph's start destination is
        // returned; otherwise the item id itself is returned.
        4 -> (target as DashboardActivity).let {
            val menuItem = p1 as MenuItem
            (it.navController.graph.findNode(menuItem.itemId) as? NavGraph)?.startDestination ?: menuItem.itemId
        }
        5 -> { (target as HomeViewModel).let { viewModel -> (p1 as ErrorHandler.Builder).retry("updateHomeComponentsTooltipFlowShownUserSetting") { viewModel.updateHomeComponentsTooltipFlowShownUserSetting() } }; Unit }
        // Kind 6 runs alpha, scale and translation animators together, each from 1 to 0, with the
        // overshoot interpolator on scale and translation only.
        6 -> { (target as View).let {
            val adapter = p1 as AnimatorListenerAdapter
            val context = it.context
            val animatorSet = AnimatorSet()
            val overshootInterpolator = OvershootInterpolator()
            val hideAlpha = ViewAnimations.alphaAnimator(it, 1f, 0f)
            val scaleDown = ViewAnimations.createScaleAnimator(it, 1f, 0f).also {
                it.interpolator = overshootInterpolator
            }
            val verticalTranslation = ViewAnimations.createTranslationAnimator(it, 1f, 0f).also {
                it.interpolator = overshootInterpolator
            }
            animatorSet.playTogether(hideAlpha, scaleDown, verticalTranslation)
            // The listener is attached before start() so it receives the start and end callbacks
            // of this run.
            animatorSet.addListener(adapter)
            // A duration set on an AnimatorSet applies to each of its child animators.
            animatorSet.duration = context.resources.getInteger(R.integer.snack_bar_hide_animation_duration).toLong()
            animatorSet.start()
            Unit
        } }
        else -> (target as NeptunLoginViewModel).let { viewModel ->
            val builder = p1 as ErrorHandler.Builder
            // Any other kind: the error callback reports the login failure and returns true, and
            // the retry lambda starts the login again.
            builder.onError { viewModel.onNeptunLoginFailed(); true }
            builder.retry("onNeptunLoginStarted") { viewModel.onNeptunLoginStarted() }
            Unit
        }
    }
}
