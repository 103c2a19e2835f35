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

    /** The sales paywall was shown at a position, offering a trial or not. */
    data class SalesShown(val position: Position, val hasTrial: Boolean) : AnalyticsEvent() {
        enum class Position { SHOP, ONBOARDING, ESP_ONBOARDING, WEEKEND, LOCKED, TIMER_EXPIRED, LEVEL_UP, NOT_LOADED }
    }

    /** A tap on the sales paywall. */
    data class SalesScreen(val type: SalesScreenType) : AnalyticsEvent() {
        enum class SalesScreenType { SALES_SCREEN_CTA, SALES_SCREEN_CLOSE }
    }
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
