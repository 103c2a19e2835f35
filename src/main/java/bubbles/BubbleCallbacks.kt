package bubbles

/** What a bubble does when it is touched and when it closes (kind 4: the feedback bubble). */
class BubbleCallbacks(val onTouch: () -> Unit, val onDismiss: () -> Unit, val kind: Int)
