package result

/**
 * The state of a request: loading, then its data or the error it failed with.
 */
sealed class Result<out T> {
    /** The data once it has arrived, null while loading; an error is thrown. */
    abstract fun dataOrThrow(): T?
}

class LoadingResult<out T> : Result<T>() {
    override fun dataOrThrow(): T? = null
}

class SuccessResult<out T>(val data: T) : Result<T>() {
    override fun dataOrThrow(): T = data
}

class ErrorResult<out T>(val error: Throwable) : Result<T>() {
    override fun dataOrThrow(): T = throw error
}
