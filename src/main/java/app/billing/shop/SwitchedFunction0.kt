package app.billing.shop

import android.view.View
import androidx.lifecycle.ViewModelProvider
import animation.AnimationListener
import com.belriria.student.R
import com.belriria.student.feature.billing.shop.ShopFragment
import com.belriria.student.feature.dashboard.learning.exercise.memory.SollaRoFragment
import com.belriria.student.feature.dashboard.learning.lesson.LessonActivity
import exercise.ExerciseAction
import androidx.navigation.fragment.NavHostFragment
import lesson.shared.LessonSharedViewModelImpl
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
            1 -> (target as ViewModelProvider).get(LessonSharedViewModelImpl::class)
            4 -> (target as Callable<*>).call()
            5 -> {
                val fragment = target as SollaRoFragment
                fragment.binding.memoryRecyclerView.setVisibility(View.GONE)
                val runner = fragment.animationRunner
                runner.run(fragment.binding.solutionRecyclerView, AnimationListener(ExerciseAction(fragment, 5)))
                Unit
            }
            else -> {
                val activity = target as LessonActivity
                // Yields null when no fragment is found under that id. The nav controller is only
                // looked up for a found fragment.
                activity.supportFragmentManager.findFragmentById(R.id.lessonNavHost)?.let { NavHostFragment.findNavController(it) }
            }
        }
}
