/*
 * Holds a session's answer to an exercise; lessonId is stored but has no getter.
 */
package app.dragdrop.model

data class ExerciseWithPronunciationSolution(
    private val lessonId: Long,
    private val exerciseId: Long,
    private val sessionId: String,
    private val answer: String,
) {
    fun getAnswer() = answer

    fun getExerciseId() = exerciseId

    fun getSessionId() = sessionId
}
