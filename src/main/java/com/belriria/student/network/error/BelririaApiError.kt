package com.belriria.student.network.error

/** An error answer from the backend: its error code and its message for the user. */
class BelririaApiError(val code: Int, message: String) : Exception(message)
