package app.billing.shop

/** What a task's success hands its result to, through CallbackDispatcher's success listener. */
fun interface SuccessCallback {
    operator fun invoke(result: Any?)
}
