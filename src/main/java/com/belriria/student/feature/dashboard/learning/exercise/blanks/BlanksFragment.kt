package com.belriria.student.feature.dashboard.learning.exercise.blanks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.viewModels
import app.binding.BaseBlanksExerciseBinding
import audioplayer.bind
import blanks.BlanksAction
import blanks.BlanksViewModel
import blanks.BlanksViewModelImpl
import com.belriria.student.feature.dashboard.learning.exercise.common.BaseExerciseFragment
import dalsalix.DalsaLixContextProvider
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import lesson.shared.LessonSharedViewModel
import util.FragmentLaunchUtils

/**
 * A blanks exercise in the lesson player: the learner listens to the recording, taps a gap in the
 * text and types its answer in the input bar; once every gap has one, the exercise is checked.
 */
class BlanksFragment : BaseExerciseFragment<BlanksViewModel>() {

    override val viewModel: BlanksViewModel by viewModels<BlanksViewModelImpl> { viewModelFactory }

    override val exerciseViewModel: BlanksViewModel get() = viewModel

    @Inject
    override lateinit var sharedViewModel: LessonSharedViewModel

    @Inject
    lateinit var dalsaLixContextProvider: DalsaLixContextProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dalsaLixContextProvider.register(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        BaseBlanksExerciseBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            setExercise(viewModel)
            setExerciseListener(sharedViewModel)
            userInput.setViewModel(viewModel)
            audioPlayer.bind(viewModel)
        }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = androidx.databinding.DataBindingUtil.getBinding<BaseBlanksExerciseBinding>(view)!!
        FragmentLaunchUtils.launchInViewLifecycle(this) {
            viewModel.setAudio(viewModel.getAudio())
        }
        FragmentLaunchUtils.launch(this) {
            launch {
                viewModel.actions.collect { if (it == BlanksAction.Evaluate) viewModel.onEvaluationRequested() }
            }
            // The gap made active is typed into at once.
            viewModel.activeGapIndex.filterNotNull().collect {
                binding.userInput.inputEditText.requestFocus()
                requireContext().getSystemService(InputMethodManager::class.java)?.showSoftInput(binding.userInput.inputEditText, 0)
            }
        }
    }
}
