package tracking

import com.belriria.student.model.core.LessonType
import kotlin.reflect.KClass
import practice.PracticeSource
import timer.LearnTabsState
import app.model.PronunciationResult
import result.ExerciseResult

/**
 * The app's analytics events; each area adds the events it sends.
 */
abstract class AnalyticsEvent {
    /** A step of the terms-and-conditions consent. */
    data class Terms(val type: Type) : AnalyticsEvent() {
        enum class Type { TERMS_ACCEPTED }
    }

    /** A practice was started: its lesson type and where from. */
    data class PracticeStarted(val lessonType: LessonType, val practiceSource: PracticeSource) : AnalyticsEvent()

    /** A lesson was started; [learnTabsState] is the learn screen's tab it was started on, if any. */
    data class LessonStarted(
        val learnTabsState: LearnTabsState? = null,
        val lessonType: LessonType,
        val source: PracticeSource,
        val isOverwritten: Boolean = false,
    ) : AnalyticsEvent()

    /** A lesson was opened. */
    data class LessonOpened(
        val learnTabsState: LearnTabsState? = null,
        val lessonType: LessonType,
        val source: PracticeSource,
        val isOverwritten: Boolean = false,
    ) : AnalyticsEvent()
    /** The sales paywall was shown at a position, offering a trial or not. */
    data class SalesShown(val position: Position, val hasTrial: Boolean) : AnalyticsEvent() {
        enum class Position { SHOP, ONBOARDING, ESP_ONBOARDING, WEEKEND, LOCKED, TIMER_EXPIRED, LEVEL_UP, NOT_LOADED }
    }

    /** A tap on the sales paywall. */
    data class SalesScreen(val type: SalesScreenType) : AnalyticsEvent() {
        enum class SalesScreenType { SALES_SCREEN_CTA, SALES_SCREEN_CLOSE }
    }
    /** A like or dislike given with a review. */
    enum class Rating { LIKE, DISLIKE }

    /** A review of the app. */
    data class GeneralReview(val rating: Rating? = null, val feedback: String? = null, val id: String = "") : AnalyticsEvent()

    /** A review of one mini-grammar exercise. */
    data class MiniGrammarReview(
        val rating: Rating? = null,
        val feedback: String? = null,
        val id: String = "",
        val lessonId: Long = 0,
        val exerciseId: Long = 0,
        val sourceLanguageCode: String = "",
    ) : AnalyticsEvent()

    /** A practice lesson was picked from a search, then opened. */
    data class PracticeLessonSelected(val lessonType: LessonType, val source: PracticeSource) : AnalyticsEvent()
    data class PracticeLessonOpened(val lessonType: LessonType, val source: PracticeSource) : AnalyticsEvent()

    /** A level was chosen in the level chooser; -1 for the placement test. */
    data class LevelSelected(val level: Int) : AnalyticsEvent()
    /**
     * One speech recognition, from its start: the engine and attempt, the time until the learner
     * let go ([endTime]), the time listened ([elapsed]) and the time until it finished.
     */
    data class Pending(
        val startTime: Long = System.currentTimeMillis(),
        val endTime: Long? = null,
        val elapsed: Long = 0L,
        val timeAfterCompleting: Long = 0L,
        val srEngine: String? = null,
        val srAttempt: Int = 0,
    ) : AnalyticsEvent()

    /**
     * One answer to a pronunciation exercise: the text recognised and its evaluation, or the
     * recognizer's error code, and whether the language can't be recognised or listening timed out.
     */
    data class Pronunciation(
        val recognizedText: String? = null,
        val evaluation: ExerciseResult<PronunciationResult>? = null,
        val errorCode: Int? = null,
        val isLanguageUnavailable: Boolean = false,
        val isTimeout: Boolean = false,
    ) : AnalyticsEvent()
}

/**
 * Names a pending event of [type] that is updated step by step and sent later.
 */
data class AnalyticsKey<T : AnalyticsEvent>(val type: KClass<T>, val id: String? = null)

interface Analytics {
    fun track(event: AnalyticsEvent)

    fun send(vararg events: AnalyticsEvent, inApp: Boolean = true)

    /** Updates the pending event under [key], starting from a new one when none is pending. */
    fun <T : AnalyticsEvent> update(key: AnalyticsKey<T>, transform: (T) -> T)

    /** Sends the pending event under [key], and forgets it. */
    fun <T : AnalyticsEvent> log(key: AnalyticsKey<T>)
}
