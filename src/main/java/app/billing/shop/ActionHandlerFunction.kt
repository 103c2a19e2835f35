/*
 * Packs many small callbacks into one Function1: the pair of a target object and an integer kind
 * decides, at each invoke, what target and p1 are cast to and which fragment, screen, view or view
 * model method receives the call. Several kinds take an ErrorHandler.Builder as p1 and use it to
 * launch a named coroutine, and some also register an error coroutine on it. Nothing is checked at
 * construction, so a target or p1 of the wrong type for the kind only throws ClassCastException
 * when invoke runs. ShopActionCollector builds kind 0 as its back-press handler.
 */
package app.billing.shop

import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.lifecycle.viewModelScope
import animation.ViewAnimations
import errorhandling.ErrorHandler
import chargealert.ChargeAlertSettingsErrorCoroutine
import chargealert.UpdateChargeAlertSettingsCoroutine
import chatbot.messages.ChatbotRoundType
import com.belriria.student.R
import com.belriria.student.feature.billing.shop.ShopFragment
import com.belriria.student.feature.choice_dialog.Choice
import com.belriria.student.feature.classroom.assignments.AssignmentsFragment
import com.belriria.student.feature.classroom.class_list.ClassListScreen
import com.belriria.student.feature.dashboard.language_chooser.LanguageChooserViewModel
import com.belriria.student.feature.dashboard.learn.LearnViewModel
import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotFragment
import com.belriria.student.feature.deeplink.model.DeeplinkAction
import com.belriria.student.feature.onboarding.OnboardingActivity
import confirmation.ConfirmationAction
import confirmation.ConfirmationScreen
import dialogs.DialogResultScreen
import cyrodex.CyroDexViewModelImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import languageprogress.GetLanguageProgressCoroutine
import lesson.shared.GetLessonCoroutine
import lesson.shared.LessonSharedViewModelImpl
import observer.FlowObserverViewModel
import observer.ObserveFlowCoroutine

/**
 * kind is fixed for the object's life, and values with no branch of their own (7, 11, negatives
 * and anything above 13) all fall into the else branch, which expects a LessonSharedViewModelImpl
 * target.
 */
class ActionHandlerFunction(val target: Any, val kind: Int) : Function1<Any?, Any?> {
    /**
     * Fixes kind to 10, so invoking the result with an AnimatorListenerAdapter runs the pop-in
     * animation on this view.
     */
    constructor(view: View, animations: ViewAnimations) : this(view, 10)

    /**
     * p1's expected type depends on kind. Kind 13 returns a value, and every other kind
     * returns Unit.
     */
    override fun invoke(p1: Any?): Any? {
        when( kind ){
            0 -> {
                val shopFragment = target as ShopFragment
                // p1 is not read here; when used as a back-press callback, a press only hides the
                // shop's progress and goes no further back.
                shopFragment.viewModel.hideProgress()
            }
            1 -> {
                val fragment = target as AssignmentsFragment
                fragment.viewModel.onListUpdated()
            }
            2 -> {
                val screen = target as ClassListScreen
                screen.onDialogConfirmed()
            }
            3 -> {
                val viewModel = target as FlowObserverViewModel
                // The flow is observed in the view model's own scope, so its collection ends when
                // that scope is cancelled as the view model is cleared.
                viewModel.viewModelScope.launch(block = ObserveFlowCoroutine(viewModel, p1 as Flow<*>, null))
            }
            4 -> {
                val screen = target as DialogResultScreen
                DialogResultScreen.onNegativeResult(screen)
            }
            5 -> {
                val viewModel = target as LanguageChooserViewModel
                // A p1 that is not a builder throws here, before any coroutine is launched.
                p1 as ErrorHandler.Builder
                p1.launch(
                    "getLanguageProgress",
                    GetLanguageProgressCoroutine(viewModel, null)
                )
            }
            6 -> {
                val viewModel = target as LearnViewModel
                p1 as ErrorHandler.Builder
                p1.launch(
                    "updateNeedToSendChargeAlertSettings",
                    UpdateChargeAlertSettingsCoroutine(viewModel, null)
                )
                // Here the error handler is registered after launch. kind 12 registers it before.
                p1.onError(ChargeAlertSettingsErrorCoroutine(3, null))
            }
            8 -> {
                val fragment = target as ChatbotFragment
                val choice = p1 as Choice
                // For STAY_IN_LESSON outside TUTORIAL mode both onStayInLesson and then onChoice
                // run; in TUTORIAL mode, or for any other choice, only onChoice runs.
                if (choice == Choice.STAY_IN_LESSON) {
                    if (fragment.viewModel.mode.value !== ChatbotRoundType.TUTORIAL) {
                        fragment.navigationListener.onStayInLesson()
                    }
                }
                val onNavigationResultListener = fragment.navigationListener
                onNavigationResultListener.onChoice(choice)
            }
            9 -> {
                val screen = target as ConfirmationScreen
                screen.actionHandler.handle(ConfirmationAction.Confirmed)
            }
            10 -> {
                val view = target as View
                val listener = p1 as AnimatorListenerAdapter
                val context = view.context
                val animatorSet = AnimatorSet()
                val overshootInterpolator = OvershootInterpolator()
                // All three animators start from 0, so the view begins invisible and shrunk to
                // nothing and ends at full opacity and natural size.
                val alpha = ViewAnimations.alphaAnimator(view, 0.0f, 1.0f)
                val scaleX = ViewAnimations.scaleXAnimator(view, 0.0f, 1.0f)
                // Only the two scale animators get the overshoot, so the size briefly passes 1.0
                // and settles back.
                scaleX.setInterpolator(overshootInterpolator)
                val scaleY = ViewAnimations.scaleYAnimator(view, 0.0f, 1.0f)
                scaleY.setInterpolator(overshootInterpolator)
                animatorSet.playTogether(alpha, scaleX, scaleY)
                // The listener is attached before start so it receives the set's start and end
                // callbacks.
                animatorSet.addListener(listener)
                // Setting the duration on the set applies the resource value to all three child
                // animators, keeping them in step.
                val duration = context.resources.getInteger(R.integer.pop_in_animation_duration).toLong()
                animatorSet.setDuration(duration)
                animatorSet.start()
            }
            12 -> {
                val viewModel = target as CyroDexViewModelImpl
                p1 as ErrorHandler.Builder
                // The error coroutine and the launched coroutine are both built on the same view
                // model.
                p1.onError(CyroDexViewModelImpl.ResetLogoutInProgressOnError(viewModel, null))
                p1.launch("onSecondaryButtonClicked", CyroDexViewModelImpl.SecondaryButtonClick(viewModel, null))
            }
            13 -> {
                val activity = target as OnboardingActivity
                val server = p1 as DeeplinkAction
                // The three navigating action types return true after forwarding, Home returns
                // whatever onHome returns, and every other action type reports itself unsupported
                // and returns false.
                return when (server) {
                    is DeeplinkAction.DktRedirect -> {
                        val onboardingViewModel = activity.viewModel
                        onboardingViewModel.onDktRedirect(server)
                        true
                    }
                    is DeeplinkAction.OpenScreen -> {
                        val onboardingViewModel = activity.viewModel
                        onboardingViewModel.onOpenScreen(server)
                        true
                    }
                    is DeeplinkAction.OpenContent -> {
                        val onboardingViewModel = activity.viewModel
                        onboardingViewModel.onOpenContent(server)
                        true
                    }
                    is DeeplinkAction.Home -> activity.viewModel.onHome()
                    else -> {
                        activity.viewModel.onUnsupportedDeeplink()
                        false
                    }
                }
            }
            else -> {
                // Reached for every kind without its own branch, including 7 and 11.
                val viewModel = target as LessonSharedViewModelImpl
                (p1 as ErrorHandler.Builder).launch(
                    "getLesson",
                    GetLessonCoroutine(
                        viewModel,
                        null
                    )
                )
            }
        }
        // Reached by every kind except 13, which returns from inside its when.
        return Unit
    }
}
