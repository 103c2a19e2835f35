package api

import com.belriria.student.network.error.BelririaApiError

/** The backend's answer to a call: the data it sent, or the error it answered with instead. */
class ApiResponse<out T>(val data: T?, val error: ApiError? = null)

/** An error answer: the backend's error code and its message for the user. */
class ApiError(val code: Int, val message: String)

/** The answer's data; an error answer is thrown as a [BelririaApiError] with its code and message. */
@Suppress("UNCHECKED_CAST")
fun <T> ApiResponse<T>.body(): T = error?.let { throw BelririaApiError(it.code, it.message) } ?: data as T
