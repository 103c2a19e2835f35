// Stand-in for the Belriria backend's exercise evaluation (api.ExerciseApi), which can't be
// reached from this machine: it checks the answers against the solutions of the exercises that
// StandInCourse ships, ignoring case, punctuation and spacing (a point touched on a picture against
// its area), and records an exercise answered right in every place as solved by the session.
package backend

import api.ApiResponse
import api.ExerciseApi
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ExerciseStandIn @Inject constructor(private val course: StandInCourse) : ExerciseApi {
    override suspend fun evaluate(token: String?, exerciseId: Long, answers: Map<Long, String>): ApiResponse<Map<Long, Boolean>> {
        token ?: return course.unauthorized()
        val exercise = course.exercise(exerciseId) ?: return course.failure(404, "No such exercise.")
        val results = exercise.solution.mapValues { (place, answer) -> answers[place]?.let { matches(it, answer) } == true }
        if (results.values.all { it }) course.markSolved(token, exerciseId)
        return ApiResponse(results)
    }

    /** A point "x,y" answers an area "area:left,top,right,bottom" when it lies in it; other answers are compared as text. */
    private fun matches(given: String, solution: String): Boolean {
        val area = solution.removePrefix("area:").takeIf { it != solution }?.split(',')?.map { it.toFloat() }
            ?: return normalized(given) == normalized(solution)
        val (x, y) = given.split(',').map { it.toFloatOrNull() ?: return false }
        return x in area[0]..area[2] && y in area[1]..area[3]
    }

    private fun normalized(text: String) = text.lowercase().replace(Regex("[^\\p{L}\\p{N}]+"), " ").trim()
}
