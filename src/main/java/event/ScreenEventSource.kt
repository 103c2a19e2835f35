package event

/** A view model whose screen reacts to what happens in it, beyond its state. */
interface ScreenEventSource
