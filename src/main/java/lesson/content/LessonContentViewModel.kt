package lesson.content

import action.ActionHandler
import base.ScreenViewModel
import com.belriria.student.model.learning.lesson.LessonContent
import kotlinx.coroutines.flow.StateFlow

/** What a lesson content screen asks of its content. */
sealed class LessonContentAction {
    /** The content is done with: the lesson goes on. */
    object Finished : LessonContentAction()

    /** The user leaves the lesson. */
    object Back : LessonContentAction()
}

/** A lesson's content item: its text, the medium it comes in and its player. */
interface LessonContentViewModel : ScreenViewModel, ActionHandler<LessonContentAction> {
    fun getLessonContent(): StateFlow<LessonContent?>

    fun getMediaType(): StateFlow<LessonMediaType?>

    /** Whether the audio player stays pinned over the text. */
    fun getAudioVisible(): StateFlow<Boolean>

    fun getVideoVisible(): StateFlow<Boolean>

    fun setLessonContent(content: LessonContent)

    fun onBackButtonClicked()

    fun onPlayerContainerClicked()

    fun onActionButtonClicked()
}
