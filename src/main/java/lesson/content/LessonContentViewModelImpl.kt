/*
 * Holds the content item that a lesson screen shows and derives from it the medium and the
 * players' visibility. setLessonContent feeds a single MutableStateFlow, and the medium and video
 * flags are mapped from it and kept hot in viewModelScope. Player clicks change only the audio
 * pin, and only for audio content. The back and action buttons are not handled here: they go out
 * as LessonContentActions through the action channel, for the screen's host to act on.
 */
package lesson.content

import action.ActionChannel
import action.ActionChannelFactory
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.belriria.student.model.learning.lesson.LessonContent
import crashlytics.CrashlyticsLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import user.UserRepository

class LessonContentViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
) : BaseViewModel(crashlytics, userRepository), LessonContentViewModel {

    /**
     * Back and Finished actions leave through this channel; nothing in this class reads them back.
     */
    override val actions: ActionChannel<LessonContentAction> = ActionChannelFactory.create(this)

    /**
     * Null until setLessonContent is called, so the mapped medium stays null as well.
     */
    private val lessonContent = MutableStateFlow<LessonContent?>(null)

    /** Content with a recording comes as audio, other content as text. */
    private val mediaType: StateFlow<LessonMediaType?> = lessonContent
        .map { content -> content?.let { if (it.audio != null) LessonMediaType.AUDIO else LessonMediaType.TEXT } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Starts unpinned and changes only through onPlayerContainerClicked.
     */
    private val audioVisible = MutableStateFlow(false)

    /**
     * Eagerly started, like mediaType, so the value is already there when the screen first reads
     * it.
     */
    private val videoVisible: StateFlow<Boolean> = mediaType
        .map { it == LessonMediaType.VIDEO }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    override fun getLessonContent(): StateFlow<LessonContent?> = lessonContent.asStateFlow()

    override fun getMediaType(): StateFlow<LessonMediaType?> = mediaType

    override fun getAudioVisible(): StateFlow<Boolean> = audioVisible.asStateFlow()

    override fun getVideoVisible(): StateFlow<Boolean> = videoVisible

    override fun setLessonContent(content: LessonContent) {
        lessonContent.value = content
    }

    override fun onBackButtonClicked() {
        actions send LessonContentAction.Back
    }

    /** A click on the audio player pins it over the text, or unpins it. */
    override fun onPlayerContainerClicked() {
        // Toggles only while the medium is AUDIO: with audio content, the first click pins the
        // player and the second unpins it. With text content or no content, the click does
        // nothing.
        if (mediaType.value == LessonMediaType.AUDIO) audioVisible.value = !audioVisible.value
    }

    override fun onActionButtonClicked() {
        actions send LessonContentAction.Finished
    }
}
