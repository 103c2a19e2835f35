package errorhandling

import kotlinx.coroutines.CoroutineScope

/**
 * How a view model handles the failure of a request: [onError] answers whether the error still
 * goes on to the default handling (true) or was dealt with here (false); [retry] is offered to the
 * user with the error; failures of one [group] are shown once, and its retry runs every pending
 * retry of the group. [launches] are the requests that BaseViewModel.launchRequest starts, and
 * [onFinally] runs after each of them ends.
 */
class ErrorHandler private constructor(
    val group: String?,
    val onError: (suspend (Throwable) -> Boolean)?,
    val retryName: String?,
    val retry: (suspend (Throwable) -> Unit)?,
    val launches: List<Pair<String, suspend CoroutineScope.() -> Unit>>,
    val onFinally: (() -> Unit)?,
) {
    class Builder {
        private var group: String? = null
        private var onError: (suspend (Throwable) -> Boolean)? = null
        private var retryName: String? = null
        private var retry: (suspend (Throwable) -> Unit)? = null
        private val launches = mutableListOf<Pair<String, suspend CoroutineScope.() -> Unit>>()
        private var onFinally: (() -> Unit)? = null

        fun onError(handler: suspend (Throwable) -> Boolean) {
            onError = handler
        }

        fun retry(name: String? = null, block: suspend (Throwable) -> Unit) {
            retryName = name
            retry = block
        }

        fun group(name: String) {
            group = name
        }

        fun launch(name: String, block: suspend CoroutineScope.() -> Unit) {
            launches += name to block
        }

        fun onFinally(block: () -> Unit) {
            onFinally = block
        }

        fun build() = ErrorHandler(group, onError, retryName, retry, launches.toList(), onFinally)
    }
}
