package app.action

/** An action kept to be run later; UiActionHandler's default kind runs it and returns its result. */
fun interface DeferredAction {
    fun invoke(): Any?
}
