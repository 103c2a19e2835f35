/*
 * Contract for a gap exercise's state: the active gap, the chosen answers and the results per Long
 * gap index, exposed as state flows.
 */
package learning.exercise.dalsalix

import answer.GapAnswer
import kotlinx.coroutines.flow.StateFlow

interface DalsaLixModel {
    val solvingFieldText: StateFlow<CharSequence>
    val gapsCount: Int
    fun onAnswerSelected(selectedOption: GapAnswer)
    val selectedAnswerByGapIndex: StateFlow<Map<Long, GapAnswer>>
    fun setResults(resultByGapIndex: Map<Long, Boolean>)
    val activeGapIndex: StateFlow<Long?>
    fun clearActiveGap()
}
