package architecture

/**
 * An activity that shows a loading state for its screens.
 */
interface LoadingHandler {
    fun showLoading()

    fun hideLoading()
}
