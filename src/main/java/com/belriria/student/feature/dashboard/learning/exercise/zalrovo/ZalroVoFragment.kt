package com.belriria.student.feature.dashboard.learning.exercise.zalrovo

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recycler.BindingListAdapter
import app.zalrovo.ZalroVoViewModel
import app.zalrovo.ZalroVoViewModelImpl
import com.belriria.student.R
import com.belriria.student.feature.dashboard.learning.exercise.common.BaseExerciseFragment
import dravavik.FragmentCallbackDispatcher
import elviren.viewmodel.GapOption
import gapoption.GapOptionState
import javax.inject.Inject
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import lesson.shared.LessonSharedViewModel
import result.ExerciseResult
import util.FragmentLaunchUtils

/**
 * A ZalroVo exercise in the lesson player: the learner taps a gap of the word, then the letter
 * tile that goes there; the next gap is selected at once. Once checked, the word shows marked.
 */
class ZalroVoFragment : BaseExerciseFragment<ZalroVoViewModel>() {

    override val viewModel: ZalroVoViewModel by viewModels<ZalroVoViewModelImpl> { viewModelFactory }

    override val exerciseViewModel: ZalroVoViewModel get() = viewModel

    @Inject
    override lateinit var sharedViewModel: LessonSharedViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_zalrovo, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val word = view.requireViewById<ViewGroup>(R.id.zalroVoWord)
        val letters = view.requireViewById<RecyclerView>(R.id.zalroVoLetters)
        // Each letter tile a character cell; a tap on one hands it to the view model.
        val letterCells = BindingListAdapter(SameOption, FragmentCallbackDispatcher(viewModel, 3))
        letters.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        letters.adapter = letterCells
        val answer = view.requireViewById<TextView>(R.id.zalroVoAnswer)
        FragmentLaunchUtils.launch(this) {
            launch {
                viewModel.exercise.filterNotNull().collect { view.requireViewById<TextView>(R.id.zalroVoInstructions).text = it.instructions }
            }
            launch {
                viewModel.getWord().collect { places ->
                    word.removeAllViews()
                    places.forEachIndexed { position, place ->
                        word.addView(tile(place.text.ifEmpty { "_" }, place.state) { viewModel.onSolvingFieldItemClicked(position) })
                    }
                }
            }
            launch {
                // The word as answered shows once it is checked, in its verdict's colour.
                combine(viewModel.getUserAnswer(), viewModel.evaluation) { userAnswer, evaluation -> userAnswer.takeIf { evaluation is ExerciseResult.Success } }.collect {
                    answer.visibility = if (it == null) View.GONE else View.VISIBLE
                    answer.text = it?.text
                    answer.setTextColor(if (it?.state == GapOptionState.CORRECT) requireContext().getColor(R.color.validation_right) else Color.RED)
                }
            }
            viewModel.getLetters().collect { letterCells.submitList(it) }
        }
    }

    /** A tile: a space shows none, a used letter keeps its place unseen, the gap to be filled next is highlighted. */
    private fun tile(text: String, state: GapOptionState, onClick: () -> Unit) = Button(requireContext()).apply {
        this.text = text
        isAllCaps = false
        visibility = if (state == GapOptionState.TRANSPARENT || (state == GapOptionState.PLACEHOLDER && text != "_")) View.INVISIBLE else View.VISIBLE
        backgroundTintList = ColorStateList.valueOf(if (state == GapOptionState.DASH_SELECTED) Color.CYAN else Color.LTGRAY)
        setOnClickListener { onClick() }
    }

    private object SameOption : DiffUtil.ItemCallback<GapOption>() {
        override fun areItemsTheSame(oldItem: GapOption, newItem: GapOption) = oldItem.key == newItem.key

        override fun areContentsTheSame(oldItem: GapOption, newItem: GapOption) = oldItem == newItem
    }
}
