/*
 * Shows the expression practice dashboard: a header with a Lottie progress animation, ticker
 * counters, and a grid of expression categories fed from the view model's list. The binding lives
 * between onCreateView and onDestroyView, and the non-null binding getter throws outside that
 * window. Each onStart forwards to the view model and attaches a fresh composition listener
 * carrying the first passive progress value. Each onStop cancels the animation and drops every
 * such listener, so listeners do not pile up over start and stop cycles. The scroll position is
 * reported back to the view model to flag when the last category row is reached.
 */
package com.belriria.student.feature.dashboard.practice.practice_expressions

import viewholders.MvvmListItemBindingViewHolderFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.skydoves.balloon.Balloon
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import databinding.FragmentPracticeExpressionsBinding
import decoration.ItemSpacingDecoration
import diff.DefaultDiffCallback
import kotlinx.coroutines.flow.first
import listeners.ExpressionCategoryClickHandler
import practiceexpressions.PagerProgressListener
import practiceexpressions.PagerTooltipFactory
import practiceexpressions.PracticeExpressionsItemAnimator
import practiceexpressions.PracticeExpressionsLoader
import practiceexpressions.PracticeExpressionsObserver
import practice.expressions.viewmodel.PracticeExpressionsViewModel
import practiceexpressions.VocabularyStrengthTooltipFactory
import recycler.MvvmListAdapter
import recycler.applyItemDecoration
import recycler.setupWithViewModel
import scope.launchInLifecycle
import scope.repeatInLifecycle
import ticker.applyTickerFont
import tooltips.tooltip

class PracticeExpressionsFragment : BaseFragment() {

    private var currentBinding: FragmentPracticeExpressionsBinding? = null

    val binding: FragmentPracticeExpressionsBinding
        get() = currentBinding!!

    @javax.inject.Inject override lateinit var viewModel: PracticeExpressionsViewModel

    val practicePagerTooltip: Balloon by tooltip(PagerTooltipFactory(0))

    val practiceVocabularyStrengthTooltip: Balloon by tooltip(VocabularyStrengthTooltipFactory(0))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding =
            DataBindingUtil.inflate<FragmentPracticeExpressionsBinding>(
                inflater,
                R.layout.fragment_practice_expressions,
                container, false
            )
        currentBinding = binding
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        return currentBinding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Detaching the adapter lets the RecyclerView and the adapter drop their hold on each
        // other before the binding reference is cleared.
        currentBinding!!.recyclerView.let {
            it.adapter = null
        }

        currentBinding = null
    }

    override fun onStart() {
        super.onStart()

        viewModel.onStart()

        launchInLifecycle {
            // Takes only the first emitted statistics value; later emissions do not reach the
            // listener until the next onStart.
            val progress =
                viewModel.expressionStatistics
                    .first()
                    .passiveProgress

            binding.header.animation.addLottieOnCompositionLoadedListener(PagerProgressListener(this@PracticeExpressionsFragment, progress))
        }
    }

    override fun onStop() {
        super.onStop()

        with (currentBinding!!.header.animation) {
            cancelAnimation()
            removeAllLottieOnCompositionLoadedListener()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        launchInLifecycle(
            PracticeExpressionsObserver(this, null)
        )

        // All four tickers, the header and the three counters, share one font.
        listOf(
            binding.header.ticker,
            binding.firstCounter.ticker,
            binding.thirdCounter.ticker,
            binding.secondCounter.ticker
        )
            .forEach {
                it.applyTickerFont(R.font.ct_round_regular)
            }

        with (binding.recyclerView) {
            // The same span count feeds both the grid layout and the spacing decoration, so the
            // gaps line up with the columns.
            val spanCount = resources.getInteger(R.integer.pe_span_count)
            val spacing = resources.getDimension(R.dimen.default_margin_vertical2).toInt()

            setupWithViewModel(
                viewLifecycleOwner.lifecycleScope,
                viewModel.expressionCategoryItems,
                MvvmListAdapter(
                    DefaultDiffCallback(),
                    ExpressionCategoryClickHandler(this@PracticeExpressionsFragment, 1),
                    MvvmListItemBindingViewHolderFactory(3)
                ),
                layoutManager = GridLayoutManager(context, spanCount)
            )

            applyItemDecoration(ItemSpacingDecoration(spanCount, spacing))

            itemAnimator = PracticeExpressionsItemAnimator()
        }

        val scrollView = binding.scrollView
        // Registration is deferred with post. The threshold is the content height minus the
        // viewport height minus one item height. The item at position 0 stands in for the row
        // height, or 0 is used if it has no view holder. For example, 2000 px of content, an 800
        // px viewport and 300 px items give a threshold of 900, so scrollY 950 reports true and
        // 850 reports false.
        scrollView.post {
            // Reports whether the scroll position has reached the last row of the list.
            scrollView.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                viewModel.setScrolledToLastExpressionCategory(scrollY >= v.getChildAt(0).measuredHeight - v.measuredHeight - (currentBinding!!.recyclerView.findViewHolderForAdapterPosition(0)?.itemView?.measuredHeight ?: 0))
            }
        }

        repeatInLifecycle(
            PracticeExpressionsLoader(this, null)
        )
    }
}
