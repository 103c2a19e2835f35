/*
 * Shows a single-choice question below a video player. It uses one inflated binding, whose player
 * part and exercise part both point at this fragment's view model. The answer list follows
 * viewModel.answers through a list adapter: a tap sends the answer's id to selectAnswer, and
 * AnswerViews draws each option's state. The binding lives from onCreateView to onDestroyView.
 */
package com.belriria.student.feature.dashboard.learning.exercise.video_single_choice

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.binding.YouTubeExerciseBindingBase
import com.belriria.student.R
import com.belriria.student.feature.dashboard.learning.exercise.common.BaseExerciseFragment
import diffing.ItemDiffCallback
import elviren.viewmodel.ElviRenViewModelImpl
import elviren.viewmodel.GapOption
import elviren.viewmodel.GapState
import javax.inject.Inject
import lesson.shared.LessonSharedViewModel
import recycler.MvvmListAdapter
import recycler.setupWithViewModel

/**
 * A single-choice question on a video in the lesson player: the video's player, the question and
 * its answers; tapping an answer chooses it.
 */
class ElviRenFragment : BaseExerciseFragment<ElviRenViewModelImpl>() {

    override val viewModel: ElviRenViewModelImpl by viewModels { viewModelFactory }

    override val exerciseViewModel: ElviRenViewModelImpl get() = viewModel

    @Inject
    override lateinit var sharedViewModel: LessonSharedViewModel

    private var binding: YouTubeExerciseBindingBase? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        YouTubeExerciseBindingBase.inflate(inflater, container, false).also {
            // Stored first, so that onViewCreated can reach exerciseList through it.
            binding = it
            it.lifecycleOwner = viewLifecycleOwner
            it.setPlayerViewModel(viewModel)
            it.setSharedViewModel(sharedViewModel)
            // The nested player layout has its own binding and is given the same view model
            // directly.
            it.playerBinding.setViewModel(viewModel)
        }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreateView has already stored the binding, so the !! holds here.
        binding!!.exerciseList.setupWithViewModel(
            viewLifecycleOwner.lifecycleScope, viewModel.answers,
            MvvmListAdapter(ItemDiffCallback(), { viewModel.selectAnswer(it.answer.id) }, AnswerViews),
        )
    }

    override fun onDestroyView() {
        // Releases the view tree, which is gone after this point.
        binding = null
        super.onDestroyView()
    }

    /** Each answer a row coloured by its state. */
    private object AnswerViews : MvvmListAdapter.ItemViews<GapOption> {
        /**
         * A single view type, so every answer row comes from the same layout.
         */
        override fun viewType(item: GapOption) = 0

        override fun create(parent: ViewGroup, viewType: Int): View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_answer_option, parent, false)

        override fun bind(view: View, item: GapOption) {
            (view as TextView).text = item.text
            // isSelected is true for every state but PLACED. The colours match
            // SingleChoiceFragment's, with any other state light grey.
            view.isSelected = item.state != GapState.PLACED
            view.backgroundTintList = ColorStateList.valueOf(
                when (item.state) {
                    GapState.SELECTED -> Color.CYAN
                    GapState.CORRECT -> Color.GREEN
                    GapState.INCORRECT -> Color.RED
                    else -> Color.LTGRAY
                }
            )
        }
    }
}
