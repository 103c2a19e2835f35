package exercise

import android.view.View
import com.belriria.student.feature.dashboard.learning.exercise.memory.SollaRoFragment

/** An exercise screen's step that an animation starts, by [kind]: 5 shows the memory game's solutions. */
class ExerciseAction(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            5 -> (target as SollaRoFragment).binding.solutionRecyclerView.visibility = View.VISIBLE
        }
    }
}
