package app.events

/** Events that one part of the app publishes for others through the [EventBus]. */
sealed class AppEvent {
    /** The user's current level of the course changed. */
    object LanguageLevelChanged : AppEvent()

    /** A new state for those that receive it: [value]. */
    class StateChanged(val value: Any?) : AppEvent()
}
