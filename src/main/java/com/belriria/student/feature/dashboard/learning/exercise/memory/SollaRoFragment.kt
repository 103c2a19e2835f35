package com.belriria.student.feature.dashboard.learning.exercise.memory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation.RevealAnimationRunner
import app.billing.shop.SwitchedFunction0
import app.binding.BaseMemoryCardBinding
import com.belriria.student.BR
import com.belriria.student.R
import com.belriria.student.feature.dashboard.learning.exercise.common.BaseExerciseFragment
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import lesson.shared.LessonSharedViewModel
import recycler.MvvmListAdapter
import recycler.setupWithViewModel
import sollaro.AnimationStatus
import sollaro.MemoryCard
import sollaro.MemorySolutionItem
import sollaro.SollaRoViewModelImpl
import util.FragmentLaunchUtils

/**
 * The memory game in the lesson player: the learner turns up cards two by two; a pair matched
 * right is found, a wrong one turns back. Once every pair is found the game is evaluated and the
 * pairs show as its solutions.
 */
class SollaRoFragment : BaseExerciseFragment<SollaRoViewModelImpl>() {

    override val viewModel: SollaRoViewModelImpl by viewModels { viewModelFactory }

    override val exerciseViewModel: SollaRoViewModelImpl get() = viewModel

    @Inject
    override lateinit var sharedViewModel: LessonSharedViewModel

    /** Reveals the solutions once the game is evaluated. */
    @Inject
    lateinit var animationRunner: RevealAnimationRunner

    lateinit var binding: Binding

    /** The game's two lists: the cards, and the solutions that take their place. */
    class Binding(root: View) {
        val memoryRecyclerView: RecyclerView = root.requireViewById(R.id.memoryRecyclerView)
        val solutionRecyclerView: RecyclerView = root.requireViewById(R.id.solutionRecyclerView)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_solla_ro, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = Binding(view)
        val scope = viewLifecycleOwner.lifecycleScope
        binding.memoryRecyclerView.setupWithViewModel(
            scope, viewModel.memoryCards,
            MvvmListAdapter(SameItem(), { viewModel.selectCard(viewModel.memoryCards.value.indexOf(it)) }, CardViews),
            GridLayoutManager(requireContext(), COLUMNS),
        )
        binding.solutionRecyclerView.setupWithViewModel(scope, viewModel.solutionItems, MvvmListAdapter(SameItem(), {}, SolutionViews))
        FragmentLaunchUtils.launch(this) {
            launch {
                // Each animation a card is given runs for its time, then the card is found or turns back.
                viewModel.cardAnimationsByPosition.collect { animations ->
                    animations.values.filter { it.status == AnimationStatus.PENDING }.forEach { animation ->
                        viewModel.startCardAnimation(animation)
                        scope.launch {
                            delay(CARD_ANIMATION_MILLIS)
                            viewModel.removeCardAnimation(animation)
                        }
                    }
                }
            }
            // The cards give way to the solutions, revealed.
            viewModel.solutionItems.filter { it.isNotEmpty() }.collect { SwitchedFunction0(this@SollaRoFragment, 5).invoke() }
        }
    }

    override fun onDestroyView() {
        viewModel.stopAudio()
        super.onDestroyView()
    }

    private class SameItem<T : Any> : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem

        override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    }

    /** Each card through its binding (memory_card). */
    private object CardViews : MvvmListAdapter.ItemViews<MemoryCard> {
        override fun viewType(item: MemoryCard) = 0

        override fun create(parent: ViewGroup, viewType: Int): View = BaseMemoryCardBinding.inflate(LayoutInflater.from(parent.context), parent, false).root

        override fun bind(view: View, item: MemoryCard) {
            val card = androidx.databinding.DataBindingUtil.getBinding<BaseMemoryCardBinding>(view)!!
            card.setVariable(BR.item, item)
            card.executePendingBindings()
        }
    }

    /** Each pair a row: its first part's word and its second's. */
    private object SolutionViews : MvvmListAdapter.ItemViews<MemorySolutionItem> {
        override fun viewType(item: MemorySolutionItem) = 0

        override fun create(parent: ViewGroup, viewType: Int): View = TextView(parent.context).apply { setPadding(16, 16, 16, 16) }

        override fun bind(view: View, item: MemorySolutionItem) {
            (view as TextView).text = "${item.firstText} - ${item.secondText}"
        }
    }

    private companion object {
        const val COLUMNS = 2
        const val CARD_ANIMATION_MILLIS = 600L
    }
}
