package dalsalix

import com.belriria.student.feature.dashboard.learning.exercise.fill_the_gap.DalsaLixFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.flow.filterNotNull

/** Loads the exercise's recording into the screen's audio player once the exercise is shown. */
suspend fun DalsaLixFragment.loadExerciseAudio() {
    viewModel.getExerciseAudio()?.let { viewModel.setAudio(it) }
}

/** Once the exercise's evaluation arrives, the answer sheet collapses to show the marked gaps. */
suspend fun DalsaLixFragment.observeFeedback() {
    viewModel.evaluation.filterNotNull().collect {
        BottomSheetBehavior.from(binding.bottomSheet).state = BottomSheetBehavior.STATE_COLLAPSED
    }
}
