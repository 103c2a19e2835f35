/*
 * Packs many unrelated UI and database callbacks into one function object selected by an integer
 * type. One branch writes the target language with a raw SQLite update. Others forward a list
 * click, a back press or list layout state to a view model, map class list items to integers, or
 * ask a KeywordMatcher for its next match. Eight branches set up an ErrorHandler.Builder to launch
 * a named loader for a view model, some registering an error handler first. The captured target
 * and the argument are cast per branch, so a mismatched type code fails with ClassCastException.
 */
package app.support

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.sqlite.SQLiteConnection
import app.action.DeferredAction
import errorhandling.ErrorHandler
import app.torvivia.coroutines.RegisterDeviceCoroutine
import app.home.TooltipSetting
import levels.LevelItem
import app.onboarding.organizationlogin.LoginErrorHandler
import app.onboarding.organizationlogin.OrganizationLoginViewModelImpl
import app.onboarding.organizationlogin.RetryLoginAction
import app.purchase.HighlightedPriceLoader
import app.purchase.ProductPriceViewModel
import app.search.KeywordMatcher
import chatbot.messages.TooltipAction
import app.trial.TrialLoginAction
import app.trial.TrialLoginErrorHandler
import com.belriria.student.feature.onboarding.third_party_login.ThirdPartyLoginViewModel as TrialLoginViewModel
import com.belriria.student.feature.classroom.class_list.ClassListItem
import com.belriria.student.feature.dashboard.learn.LearnViewModelImpl
import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotViewModel
import com.belriria.student.feature.dashboard.learning.lesson.LessonActivity
import com.belriria.student.feature.dashboard.level_chooser.LevelChooserFragment
import com.belriria.student.feature.dashboard.practice.practice_lessons.PracticeLessonsFragment as RenmeNixFragment
import com.belriria.student.feature.institutional_user.torvivia.InstitutionalLoginViewModelImpl
import com.belriria.student.feature.onboarding.onboarding_item.LanguagesAndLevelUpdater
import com.belriria.student.feature.onboarding.onboarding_item.OnboardingItemViewModelImpl

/** Runs the action selected by [type] with the captured [target] and the invocation argument. */
class UiActionHandler(
    private val target: Any?,
    private val type: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        // Codes 5 and 7, and any value outside the listed ones, fall to the else branch that runs
        // a DeferredAction.
        when (type) {
            0 -> {
                val targetLangCode = target as String
                val connection = p1 as SQLiteConnection
                // The clientId parameter is bound to the fixed value 100, so only a row with that
                // client id is updated, and nothing changes if no such row exists.
                val statement = connection.prepare("UPDATE user SET targetLanguageCode = ? WHERE clientId = ?")
                try {
                    statement.bindText(1, targetLangCode)
                    statement.bindLong(2, 100)
                    statement.step()
                } finally {
                    statement.close()
                }
                return kotlin.Unit
            }
            1 -> {
                val fragment = target as LevelChooserFragment
                val item = p1 as LevelItem
                // Target is the fragment and p1 is the clicked item, which goes straight to the
                // fragment's view model.
                fragment.viewModel.onItemClicked(item)
                return kotlin.Unit
            }
            2 -> {
                val event = p1 as ClassListItem

                // Returns an Int per subtype, ClassRow 0, Placeholder 1, Footer 2; because the
                // when is used as an expression it must stay exhaustive, so a new subtype needs a
                // case here. Target is not used.
                return when (event) {
                    is ClassListItem.ClassRow -> 0
                    ClassListItem.Placeholder -> 1
                    is ClassListItem.Footer -> 2
                }
            }
            3 -> {
                val matcher = target as KeywordMatcher
                // p1 may be null because it is cast to Int?; the matcher and that value are handed
                // to the companion's nextMatch.
                return KeywordMatcher.nextMatch(matcher, p1 as kotlin.Int?)
            }
            4 -> {
                val fragment = target as RenmeNixFragment
                val recyclerView = p1 as RecyclerView

                // Scrolling is enabled only when the content is taller than the list minus one item's height.
                val isScrollEnabled =
                    recyclerView.computeVerticalScrollRange() > (recyclerView.measuredHeight - (recyclerView.findViewHolderForLayoutPosition(
                        (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    )?.itemView?.measuredHeight ?: 0))

                // Both view model calls run on every invocation, whatever the computed flag is.
                fragment.viewModel.setListHeightCompletelyFilled(isScrollEnabled)
                fragment.viewModel.onListUpdated()
                return kotlin.Unit
            }
            6 -> {
                val viewModel = target as LearnViewModelImpl
                val scope = p1 as ErrorHandler.Builder
                // Groups the launch under learnFragmentGroup before launching, as ProcessingLambda
                // code 2 does for progress.
                scope.group("learnFragmentGroup")
                scope.launch("loadLevelContentItems", LearnViewModelImpl.ContentLoader(viewModel, null))
                return kotlin.Unit
            }
            8 -> {
                val viewModel = target as ChatbotViewModel
                val scope = p1 as ErrorHandler.Builder
                // Registers a TooltipAction built with code 3 as the error callback before
                // launching the loader on the same builder.
                scope.onError(TooltipAction(3, null))
                scope.launch("updateVeldaViaTooltipShown", TooltipAction.Loader(null, viewModel))
                return kotlin.Unit
            }
            9 -> {
                val setting = target as TooltipSetting
                val scope = p1 as ErrorHandler.Builder

                // Like codes 6, 10, 12 and 13, this branch registers no error callback of its own.
                scope.launch("updateHomeProgressTooltipFlowShownUserSetting", TooltipSetting.Updater(
                    setting,
                    null
                ))
                return kotlin.Unit
            }
            10 -> {
                val viewModel = target as InstitutionalLoginViewModelImpl
                (p1 as ErrorHandler.Builder).launch("registerDevice", RegisterDeviceCoroutine(viewModel, null))
                return kotlin.Unit
            }
            11 -> {
                val viewModel = target as TrialLoginViewModel
                val scope = p1 as ErrorHandler.Builder
                // Error handler and action both wrap the same view model, and the handler is
                // registered before the launch.
                scope.onError(TrialLoginErrorHandler(viewModel, null))
                scope.launch("onTrialLoginStarted", TrialLoginAction(viewModel, null))
                return kotlin.Unit
            }
            12 -> {
                val viewModel = target as OnboardingItemViewModelImpl
                (p1 as ErrorHandler.Builder).launch("updateLanguagesAndLevel", LanguagesAndLevelUpdater(viewModel, null))
                return kotlin.Unit
            }
            13 -> {
                val viewModel = target as ProductPriceViewModel
                (p1 as ErrorHandler.Builder).launch("getHighlightedProductPrice", HighlightedPriceLoader(viewModel, null))
                return kotlin.Unit
            }
            14 -> {
                val viewModel = target as OrganizationLoginViewModelImpl
                val scope = p1 as ErrorHandler.Builder
                scope.onError(LoginErrorHandler(viewModel, null))
                scope.launch("onLoginButtonClicked", RetryLoginAction(viewModel, null))
                return kotlin.Unit
            }
            15 -> {
                val activity = target as LessonActivity
                // Delegates the back press to the lesson activity's view model; p1 is ignored.
                activity.viewModel.onBackPressed()
                return kotlin.Unit
            }
            else -> {
                // Ignores p1 and returns whatever the DeferredAction's invoke returns.
                val event = target as DeferredAction

                return event.invoke()
            }
        }
    }
}
