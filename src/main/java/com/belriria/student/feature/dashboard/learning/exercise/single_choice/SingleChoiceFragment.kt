/*
 * Builds a single-choice exercise screen by hand. The audio player include is bound to the view
 * model, and the reading text is set from the exercise. The question list is rebuilt from scratch
 * on every emission of questions. Each answer button shows its GapState by colour, and on a tap it
 * reports its question's and answer's ids.
 */
package com.belriria.student.feature.dashboard.learning.exercise.single_choice

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.binding.AudioPlayerViewBinding
import app.singlechoice.QuestionUiModel
import app.singlechoice.SingleChoiceViewModel
import com.belriria.student.R
import com.belriria.student.feature.dashboard.learning.exercise.common.BaseExerciseFragment
import elviren.viewmodel.GapState
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import lesson.shared.LessonSharedViewModel
import util.FragmentLaunchUtils

/**
 * A single-choice exercise in the lesson player: the text read (reading) or the recording's
 * player, then each question with its answers; tapping an answer chooses it for its question.
 */
class SingleChoiceFragment : BaseExerciseFragment<SingleChoiceViewModel>() {

    override val viewModel: SingleChoiceViewModel by viewModels { viewModelFactory }

    override val exerciseViewModel: SingleChoiceViewModel get() = viewModel

    @Inject
    override lateinit var sharedViewModel: LessonSharedViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_single_choice, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The player is an included layout with a binding of its own; the !! turns a missing
        // binding into an immediate crash.
        DataBindingUtil.bind<AudioPlayerViewBinding>(view.requireViewById(R.id.singleChoiceAudioPlayer))!!.also {
            it.lifecycleOwner = viewLifecycleOwner
            it.setViewModel(viewModel)
        }
        viewModel.onAudioPlayerReady()
        FragmentLaunchUtils.launchInViewLifecycle(this) {
            // Launched in the view's lifecycle, so the call belongs to this view instance and is
            // cancelled with it.
            viewModel.playAudioWithAutoplay(viewModel.getAudio(), false)
        }
        FragmentLaunchUtils.launch(this) {
            launch {
                viewModel.exercise.filterNotNull().collect {
                    // A listening exercise is not a MultipleChoiceReadingExercise, so the cast
                    // gives null and the text view is cleared.
                    view.requireViewById<TextView>(R.id.singleChoiceText).text = (it as? MultipleChoiceReadingExercise)?.text
                }
            }
            // Collected last in the outer coroutine; it suspends there for as long as questions
            // emits.
            viewModel.questions.collect { showQuestions(view.requireViewById(R.id.singleChoiceQuestions), it) }
        }
    }

    override fun onDestroyView() {
        viewModel.releasePlayer()
        super.onDestroyView()
    }

    private fun showQuestions(list: LinearLayout, questions: List<QuestionUiModel>) {
        // Every emission rebuilds all rows, so a change to one answer's state redraws every
        // question. The buttons keep no state of their own.
        list.removeAllViews()
        questions.forEach { question ->
            list.addView(TextView(requireContext()).apply { text = question.questionText })
            question.answerOptions.forEach { option ->
                list.addView(Button(requireContext()).apply {
                    text = option.answer.text
                    // isSelected is true for every state other than PLACED.
                    isSelected = option.state != GapState.PLACED
                    backgroundTintList = ColorStateList.valueOf(
                        when (option.state) {
                            // Any state not listed falls back to light grey, PLACED among them.
                            GapState.CORRECT -> Color.GREEN
                            GapState.SELECTED -> Color.CYAN
                            GapState.INCORRECT -> Color.RED
                            else -> Color.LTGRAY
                        }
                    )
                    // Each button captures its own question and answer ids, so a tap names both.
                    setOnClickListener { viewModel.onAnswerSelectedForQuestion(question.id, option.answer.id) }
                })
            }
        }
    }
}
