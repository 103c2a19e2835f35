package com.belriria.student.network.error

/** The user cancelled the Facebook login. */
class FacebookCancellationError : Exception("Facebook login cancelled")
