package chargealert

import kotlin.coroutines.Continuation

/** A failed charge-alert settings write is dealt with here: the learner is not shown it (ActionHandlerFunction kind 6). */
class ChargeAlertSettingsErrorCoroutine(
    @Suppress("UNUSED_PARAMETER") arity: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (Throwable) -> Boolean {
    override suspend fun invoke(error: Throwable): Boolean = false
}
