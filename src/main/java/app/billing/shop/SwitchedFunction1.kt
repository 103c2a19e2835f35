/*
 * Dispatches a single-argument callback by the integer kind given at construction. Each branch
 * casts target and the argument to the types it expects, then runs a shop refresh, a database
 * update, an animation, or view-model work. The view-model kinds receive an ErrorHandler.Builder
 * and register a named launch, an error handler or a group on it. A kind paired with the wrong
 * target or argument type fails with ClassCastException.
 */
package app.billing.shop

import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.view.View
import androidx.sqlite.SQLiteConnection
import android.view.animation.OvershootInterpolator
import animation.ViewAnimations
import classroom.ClassroomJoinActions
import classroom.join.ClassroomJoinViewModelImpl
import com.belriria.student.R
import com.belriria.student.feature.billing.info.InfoType
import com.belriria.student.feature.billing.shop.ShopFragment
import com.belriria.student.feature.dashboard.learn.LearnViewModelImpl
import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotViewModel
import com.belriria.student.feature.institutional_user.torvivia.handleCancelSubscriptionError
import com.belriria.student.feature.institutional_user.torvivia.InstitutionalLoginViewModelImpl
import confirmation.ConfirmationViewModel
import errorhandling.ErrorHandler
import expressions.PracticeExpressionsActions
import practice.expressions.viewmodel.PracticeExpressionsViewModelImpl
import learning.LearnViewModelActions
import lessontimer.LessonTimerActions
import notifications.GetNotificationsAction
import notifications.NotificationsErrorHandler
import notifications.NotificationsViewModel
import validation.ValidationActions
import dalvalix.LessonItemContainerViewModelImpl

// Runs one of several single-argument callbacks, chosen by [kind], against [target].
class SwitchedFunction1(val target: Any, val kind: Int) : (Any?) -> Any? {
    // Appearance animation for the given view.
    constructor(view: View, animations: ViewAnimations) : this(view, 11)

    /**
     * Kinds 6, 8, 12 and any other unmatched value fall to the last branch, which expects an
     * InstitutionalLoginViewModelImpl target. Every kind returns Unit except 13, which returns
     * whatever the wrapped function returns.
     */
    override fun invoke(v: Any?): Any? =
        when (kind) {
            0 -> {
                val fragment = target as ShopFragment
                val value = v as InfoType
                // Other InfoType values are ignored. A null argument fails the cast on the line
                // above and never reaches this check.
                if (value is InfoType.RestorePurchaseSuccess) {
                    fragment.viewModel.refreshProducts()
                }
                Unit
            }
            1 -> {
                val value = target as String
                val connection = v as SQLiteConnection
                // use closes the statement even if step throws. The target string fills the first
                // placeholder, while the clientId placeholder gets the fixed value 100 rather than
                // anything from the arguments.
                connection.prepare("UPDATE user SET sourceLanguageCode = ? WHERE clientId = ?").use {
                    it.bindText(1, value)
                    it.bindLong(2, 100L)
                    it.step()
                }
                Unit
            }
            2 -> {
                // Kinds 2, 3 and 5 follow one pattern: cast the target to a view model, then
                // register a single named launch on the builder passed as the argument, with no
                // error handler or group.
                val viewModel = target as LessonItemContainerViewModelImpl
                (v as ErrorHandler.Builder).launch(
                    "updateValidationSheetDraggingTooltipShownUserSetting",
                    ValidationActions.UpdateDraggingTooltipShown(viewModel, null)
                )
                Unit
            }
            3 -> {
                val viewModel = target as ClassroomJoinViewModelImpl
                (v as ErrorHandler.Builder).launch("refreshUser", ClassroomJoinActions.RefreshUser(viewModel, null))
                Unit
            }
            4 -> {
                val viewModel = target as ConfirmationViewModel
                val scope = v as ErrorHandler.Builder
                // The error handler is registered before the launch here, while kind 10 registers
                // its handler after the launch.
                scope.onError(ConfirmationViewModel.Handlers.ErrorHandler(viewModel, null))
                scope.launch("onYesButtonClicked", ConfirmationViewModel.Handlers.YesButtonClick(viewModel, null))
                Unit
            }
            5 -> {
                val viewModel = target as PracticeExpressionsViewModelImpl
                (v as ErrorHandler.Builder).launch(
                    "getExpressionStatistics",
                    PracticeExpressionsActions.GetExpressionStatistics(viewModel, null)
                )
                Unit
            }
            7 -> {
                val viewModel = target as LearnViewModelImpl
                val scope = v as ErrorHandler.Builder
                // The group is set before the launch is added to the builder.
                scope.group("learnFragmentGroup")
                scope.launch("getCurrentLevelInfo", LearnViewModelActions.GetCurrentLevelInfo(viewModel, null))
                Unit
            }
            9 -> {
                // Unlike the other launched actions, this one takes the view model as its second
                // constructor argument.
                val viewModel = target as ChatbotViewModel
                (v as ErrorHandler.Builder).launch(
                    "pauseLessonTimer",
                    LessonTimerActions.PauseLessonTimer(null, viewModel)
                )
                Unit
            }
            10 -> {
                val viewModel = target as NotificationsViewModel
                val scope = v as ErrorHandler.Builder
                scope.launch("getNotifications", GetNotificationsAction(viewModel, null))
                scope.onError(NotificationsErrorHandler(viewModel, null))
                Unit
            }
            11 -> {
                val view = target as View
                val value = v as AnimatorListenerAdapter
                // Cancels any property animation already running on the view, so it does not
                // change the same properties while the new set runs.
                view.animate()?.cancel()
                val context = view.context
                val animatorSet = AnimatorSet()
                val interpolator = OvershootInterpolator()
                // All three animators share one interpolator instance. Alpha runs from 0 to 1, and
                // the two scale animators run from 0.4 to 1.
                val alpha = ViewAnimations.alphaAnimator(view, 0.0f, 1.0f).apply {
                    setInterpolator(interpolator)
                }
                val scaleX = ViewAnimations.scaleXAnimator(view, 0.4f, 1.0f).apply {
                    setInterpolator(interpolator)
                }
                val scaleY = ViewAnimations.scaleYAnimator(view, 0.4f, 1.0f).apply {
                    setInterpolator(interpolator)
                }
                animatorSet.playTogether(alpha, scaleX, scaleY)
                // The caller's AnimatorListenerAdapter, passed as the argument, is attached to the
                // set as a whole rather than to the individual animators.
                animatorSet.addListener(value)
                // The duration is read from an integer resource through the view's context and
                // widened to Long. Because it is set on the AnimatorSet, it applies to all three
                // child animators.
                animatorSet.setDuration(context.resources.getInteger(R.integer.appear_animation_duration).toLong())
                animatorSet.start()
                Unit
            }
            // The argument is ignored. The wrapped no-argument function runs, and its result is
            // returned.
            13 -> (target as Function0<*>).invoke()
            else -> {
                val viewModel = target as InstitutionalLoginViewModelImpl
                (v as ErrorHandler.Builder).onError { viewModel.handleCancelSubscriptionError(it) }
                Unit
            }
        }
}
