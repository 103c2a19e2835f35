// Stand-in for the status codes of Google sign-in (play-services-auth), which Maven Central does
// not serve: the two codes the app reads, with the library's values.
package com.google.android.gms.auth.api.signin

object GoogleSignInStatusCodes {
    const val SIGN_IN_CANCELLED = 12501
    const val SIGN_IN_CURRENTLY_IN_PROGRESS = 12502
}
