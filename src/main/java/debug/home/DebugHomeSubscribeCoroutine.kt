/*
 * Turns each action the view model sends into an activity launch from the fragment's host
 * activity. The sales and pro welcome actions open the shop at fixed destinations, while the two
 * lesson actions open a lesson with hard-coded arguments. It must run in a coroutine that lives as
 * long as the fragment should react to actions.
 */
package debug.home

import com.belriria.student.feature.billing.parent.ShopActivityStartDestination
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.feature.debug.home.DebugHomeFragment
import com.belriria.student.model.billing.sales.SalesMode
import com.belriria.student.model.billing.sales.SalesPosition
import com.belriria.student.model.core.LessonType
import kotlinx.coroutines.flow.collectLatest
import navigation.startLessonActivity
import navigation.startShopActivity

/**
 * collectLatest cancels the handling of an earlier action when a newer one arrives. Each branch
 * calls requireActivity, which throws if the fragment is no longer attached.
 */
internal suspend fun DebugHomeFragment.subscribeToActions() = viewModel.actions.collectLatest {
    when (it) {
        DebugHomeAction.OpenSales -> {
            requireActivity().startShopActivity(
                ShopActivityStartDestination.Sales(SalesMode.FetchByPosition(SalesPosition.LOCKED_CONTENT))
            )
        }

        DebugHomeAction.OpenAudioVideoLesson -> {
            requireActivity().startLessonActivity(
                LessonArguments(-1L, LessonType.AUDIO_VIDEO_LESSON)
            )
        }

        DebugHomeAction.OpenProWelcome -> {
            requireActivity().startShopActivity(
                ShopActivityStartDestination.ProWelcome
            )
        }

        DebugHomeAction.OpenGrammarLesson -> {
            requireActivity().startLessonActivity(
                LessonArguments(
                    16693L,
                    LessonType.GRAMMAR,
                    spendablePackPurchasedAt = 1667923721000L
                )
            )
        }
    }
}
