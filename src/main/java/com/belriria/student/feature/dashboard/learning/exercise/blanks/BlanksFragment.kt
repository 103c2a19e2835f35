/*
 * Hosts the blanks exercise: the view is inflated through data binding, with the screen's view
 * model, the lesson's shared view model, the input bar and the recording player bound to it, and
 * the base class hands the exercise to the view model once the view exists. After that, the
 * fragment tells the view model when the keyboard opens or closes, sets the recording on the
 * player and sends Evaluate actions on to the view model. Each time a gap becomes active it
 * focuses the input bar and raises the keyboard.
 */
package com.belriria.student.feature.dashboard.learning.exercise.blanks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.binding.BaseBlanksExerciseBinding
import audioplayer.bind
import blanks.BlanksAction
import blanks.BlanksViewModel
import blanks.BlanksViewModelImpl
import com.belriria.student.feature.dashboard.learning.exercise.common.BaseExerciseFragment
import dalsalix.DalsaLixContextProvider
import javax.inject.Inject
import keyboard.KeyboardState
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
        // Registered in onCreate with the fragment's context, so before any view is created.
        dalsaLixContextProvider.register(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        BaseBlanksExerciseBinding.inflate(inflater, container, false).apply {
            // With a lifecycle owner, the layout's bindings follow observable values only while
            // the view lives.
            lifecycleOwner = viewLifecycleOwner
            setExercise(viewModel)
            setSharedViewModel(sharedViewModel)
            userInput.setViewModel(viewModel)
            audioPlayer.bind(viewModel)
        }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! holds because onCreateView returned the root of a binding inflated through
        // BaseBlanksExerciseBinding.
        val binding = DataBindingUtil.getBinding<BaseBlanksExerciseBinding>(view)!!
        // The keyboard shown or hidden tells the view model; hiding it leaves the gap typed into.
        var keyboardShown = false
        // The listener runs on every insets change; keyboardShown lets through only changes of
        // state, so two insets passes with the keyboard open report OPEN once. The insets are
        // returned unconsumed, so the child views still get them.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            insets.isVisible(WindowInsetsCompat.Type.ime()).takeIf { it != keyboardShown }?.let {
                keyboardShown = it
                viewModel.setKeyboardState(if (it) KeyboardState.OPEN else KeyboardState.CLOSED)
            }
            insets
        }
        FragmentLaunchUtils.launchInViewLifecycle(this) {
            viewModel.setAudio(viewModel.getAudio())
        }
        FragmentLaunchUtils.launch(this) {
            launch {
                // Only Evaluate is acted on; other actions are dropped. It has its own launch so
                // that it runs alongside the gap collection below, since a collect that doesn't
                // end holds up the code after it.
                viewModel.actions.collect { if (it == BlanksAction.Evaluate) viewModel.onEvaluationRequested() }
            }
            // The gap made active is typed into at once.
            viewModel.activeGapIndex.filterNotNull().collect {
                // filterNotNull skips the times when no gap is active. Focus comes before
                // showSoftInput, which raises the keyboard for the focused field; if there is no
                // InputMethodManager, the field only takes focus.
                binding.userInput.inputEditText.requestFocus()
                requireContext().getSystemService(InputMethodManager::class.java)?.showSoftInput(binding.userInput.inputEditText, 0)
            }
        }
    }
}
