package app.billing.shop

import androidx.lifecycle.ViewModelProvider
import animation.AnimationListener
import com.belriria.student.feature.billing.shop.ShopFragment
import com.belriria.student.feature.dashboard.learning.exercise.memory.SollaRoFragment
import com.belriria.student.feature.dashboard.learning.lesson.LessonActivity
import exercise.ExerciseAction
import androidx.navigation.fragment.NavHostFragment
import lesson.shared.LessonSharedViewModelImpl as SharedViewModel
import java.util.concurrent.Callable

// Runs one of several no-argument callbacks, chosen by [kind], against [target].
class SwitchedFunction0(val target: Any, val kind: Int) : () -> Any? {
    /**
     * Each branch casts target to its own type, so a kind paired with the wrong target throws
     * ClassCastException. Every kind other than 0, 1, 4 and 5 takes the LessonActivity branch.
     */
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                val fragment = target as ShopFragment
                fragment.viewModel.startBillingFlow(fragment.requireActivity())
                Unit
            }
            1 -> (target as ViewModelProvider).get(SharedViewModel::class)
            4 -> (target as Callable<*>).call()
            5 -> {
                val fragment = target as SollaRoFragment
                fragment.binding.memoryRecyclerView.setVisibility(8)
                val runner = fragment.animationRunner
                    ?: throw UninitializedPropertyAccessException("lateinit property animationRunner has not been initialized")
                runner.run(fragment.binding.solutionRecyclerView, AnimationListener(ExerciseAction(fragment, 5)))
                Unit
            }
            else -> {
                val activity = target as LessonActivity
                // Yields null when no fragment is found under that id. The nav controller is only
                // looked up for a found fragment.
                activity.supportFragmentManager.findFragmentById(2131362398)?.let { NavHostFragment.findNavController(it) }
            }
        }
}
