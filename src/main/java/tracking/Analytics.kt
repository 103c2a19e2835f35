package tracking

import kotlin.reflect.KClass

/**
 * The app's analytics events; each area adds the events it sends.
 */
abstract class AnalyticsEvent {
    /** A step of the terms-and-conditions consent. */
    data class Terms(val type: Type) : AnalyticsEvent() {
        enum class Type { TERMS_ACCEPTED }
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
