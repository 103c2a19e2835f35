package learningresults

/** A screen's view model that shows the user's learning results, fetched from the backend with the user. */
interface LearningResultsViewModel {
    /** Reads the user and the user's learning results from the backend again; a failure offers this as its retry. */
    fun fetchUserWithLearningResults()
}
