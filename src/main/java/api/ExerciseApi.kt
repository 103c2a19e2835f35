package api

/** The backend's exercise calls, on the signed-in user's session token. */
interface ExerciseApi {
    /**
     * Evaluates the answers given to an exercise against its solution. The answers are keyed by
     * their place in the exercise (a gap, a letter's place, a question); the answer says for each
     * place of the solution whether it was answered right.
     */
    suspend fun evaluate(token: String?, exerciseId: Long, answers: Map<Long, String>): ApiResponse<Map<Long, Boolean>>
}
