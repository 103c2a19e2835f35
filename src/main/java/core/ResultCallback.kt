package core

/** What the login screen hands a sign-in's result to. */
interface ResultCallback {
    /** Neptun's login page answered an account: the sign-in goes on with its token and institute. */
    fun onNeptunLogin(neptunAuthToken: String, instituteId: String)
}
