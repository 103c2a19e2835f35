package loginresults

/** Hands a sign-in's result on (FragmentActionCallback kind 1); null when there is none. */
class LoginResultHolder(private val result: Any?) {
    fun result(): Any? = result
}
