package com.belriria.student.model.user

/** How the user signs in. */
enum class AuthenticationProvider { GOOGLE, FACEBOOK, ORGANIZATION_CODE, TRIAL }
