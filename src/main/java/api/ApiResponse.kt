package api

/** The backend's answer to a call: the data it sent, or the error it answered with instead. */
class ApiResponse<out T>(val data: T?, val error: ApiError? = null)

/** An error answer: the backend's error code and its message for the user. */
class ApiError(val code: Int, val message: String)
