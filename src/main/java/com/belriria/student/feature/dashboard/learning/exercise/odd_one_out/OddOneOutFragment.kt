/*
 * Shows the odd-one-out exercise as a list of answer options. The layout is bound to both the
 * shared lesson view model and this exercise's view model. Once the view exists, the list is
 * filled from the view model's answers, and a tap on an option passes its key to selectAnswer. The
 * binding is held only from onCreateView to onDestroyView, so it is non-null only in between.
 */
package com.belriria.student.feature.dashboard.learning.exercise.odd_one_out

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ExerciseListBinding
import com.belriria.student.R
import com.belriria.student.feature.dashboard.learning.exercise.common.BaseExerciseFragment
import diffing.ItemDiffCallback
import javax.inject.Inject
import lesson.shared.LessonSharedViewModel
import oddoneout.OddOneOutViewModelImpl
import recycler.AnswerOptionListAdapter
import recycler.setup

/** The odd-one-out exercise in the lesson player: the learner picks the word that does not belong among those offered. */
class OddOneOutFragment : BaseExerciseFragment<OddOneOutViewModelImpl>() {

    override val viewModel: OddOneOutViewModelImpl by viewModels { viewModelFactory }

    /**
     * The base class gets the very instance held in viewModel, so no second view model is created.
     */
    override val exerciseViewModel: OddOneOutViewModelImpl get() = viewModel

    @Inject
    override lateinit var sharedViewModel: LessonSharedViewModel

    private var binding: ExerciseListBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DataBindingUtil.inflate<ExerciseListBinding>(inflater, R.layout.exercise_list, container, false).also {
            // Lets the layout's bound observable values update only while the view's lifecycle is
            // active.
            it.lifecycleOwner = viewLifecycleOwner
            it.setViewModel(sharedViewModel)
            it.setExercise(exerciseViewModel)
            binding = it
        }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreateView has just stored the binding, so the !! holds here.
        val recyclerView = binding!!.recyclerView
        recyclerView.setup(
            viewLifecycleOwner.lifecycleScope,
            viewModel.getAnswers(),
            AnswerOptionListAdapter(ItemDiffCallback()) { viewModel.selectAnswer(it.key) },
            LinearLayoutManager(recyclerView.context),
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is detached before the binding is dropped, so that the adapter and the
        // destroyed view do not keep each other reachable while the fragment outlives its view.
        binding?.recyclerView?.adapter = null
        binding = null
    }
}
