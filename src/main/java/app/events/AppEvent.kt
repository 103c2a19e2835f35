package app.events

/** Events that one part of the app publishes for others through the [EventBus]. */
sealed class AppEvent {
    /** The user's current level of the course changed. */
    object LanguageLevelChanged : AppEvent()
}
