package evaluation

/** The evaluation of a memory game, with its solutions: each pair's id and, where the backend gives one, its text. */
class SollaRoEvaluation(isCorrect: Boolean, val solutions: List<Solution>) : Evaluation(isCorrect) {
    data class Solution(val id: Long, val text: String?)
}
