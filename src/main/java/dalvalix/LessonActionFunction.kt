/*
 * Holds lesson-related one-argument callbacks picked by kind. They handle a leave-lesson choice,
 * copy an app state event into a view model, and configure error handler builders with retry
 * actions for several view models. Each kind casts the target and the argument to its own types
 * and returns Unit.
 */
package dalvalix

import com.belriria.student.feature.choice_dialog.Choice
import com.belriria.student.feature.dashboard.learn.LearnViewModel
import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotViewModel
import com.belriria.student.feature.dashboard.learning.lesson_item_container.LessonItemContainerFragment
import errorhandling.ErrorHandler
import events.EventReceiverViewModel
import learningresults.LearningResultsViewModel

/**
 * One-argument callback whose behaviour is selected by [kind].
 */
class LessonActionFunction(@JvmField val target: Any, @JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> (target as LessonItemContainerFragment).let {
            val choice = p1 as Choice
            // STAY_IN_LESSON first triggers onStayInLesson; every choice, that one included, is
            // then passed to onChoiceSelected.
            if (choice == Choice.STAY_IN_LESSON) {
                it.lessonViewModel.onStayInLesson()
            }
            it.lessonViewModel.onChoiceSelected(choice)
            Unit
        }
        2 -> (target as EventReceiverViewModel).let {
            val event = p1 as app.events.AppEvent.StateChanged
            // The event's value replaces the state held by the view model.
            EventReceiverViewModel.getState(it).value = event.value
            Unit
        }
        3 -> { (target as LearningResultsViewModel).let { viewModel -> (p1 as ErrorHandler.Builder).retry("fetchUserWithLearningResults") { viewModel.fetchUserWithLearningResults() } }; Unit }
        4 -> (target as LearnViewModel).let { viewModel ->
            val builder = p1 as ErrorHandler.Builder
            // The group is set on the builder before the retry is added.
            builder.group("learnFragmentGroup")
            builder.retry("syncTimer") { viewModel.syncTimer() }
            Unit
        }
        else -> { (target as ChatbotViewModel).let { viewModel -> (p1 as ErrorHandler.Builder).retry("updateChatbotTutorialFinished") { viewModel.updateChatbotTutorialFinished() } }; Unit }
    }
}
