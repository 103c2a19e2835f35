package facebook

import com.facebook.FacebookException
import com.facebook.login.LoginResult

/** The outcome of a Facebook login; Initial until one has ended. */
sealed class FacebookLoginResult<out T> {
    object Initial : FacebookLoginResult<Nothing>()

    data class Success(val loginResult: LoginResult?) : FacebookLoginResult<LoginResult>()

    object Cancelled : FacebookLoginResult<Nothing>()

    data class Error(val exception: FacebookException) : FacebookLoginResult<Nothing>()
}
