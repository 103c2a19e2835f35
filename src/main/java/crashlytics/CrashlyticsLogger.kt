package crashlytics

/**
 * Reports errors that the app handled, so that they can be followed up.
 */
interface CrashlyticsLogger {
    fun logException(throwable: Throwable)

    fun log(message: String)
}
