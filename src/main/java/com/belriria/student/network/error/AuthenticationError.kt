package com.belriria.student.network.error

/** A sign-in with Google or Facebook that failed, with what made it fail. */
class AuthenticationError(val type: Type, cause: Throwable) : Exception(cause) {
    enum class Type { GOOGLE_LOGIN_FAILED, FACEBOOK_LOGIN_FAILED }
}
