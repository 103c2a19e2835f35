/*
 * Keeps a pager of flash cards in step with the view model's current position. The expressions are
 * loaded in onCreate, and the adapter is built from their value when the view is created. Page
 * swipes write the position into the view model. Each position the view model holds is applied to
 * the pager and reported to the parent, so the page in view comes from the view model, which
 * survives recreation.
 */
package com.belriria.student.feature.dashboard.learning.flash_card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.billing.shop.CallbackDispatcher
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import com.belriria.student.model.learning.expression.Expression
import kotlinx.coroutines.launch
import util.FragmentLaunchUtils

/**
 * The flash cards of the expressions in its arguments ("expressions"), one card a page, each the
 * expression and its translation. The card in view goes to the parent as the
 * FLASH_CARDS_PAGER_CURRENT_ITEM result; an "expression" result from beside it turns the pager to
 * that expression's card.
 */
class FlashCardsPagerFragment : BaseFragment() {

    override val viewModel: FlashCardsPagerViewModel by viewModels<FlashCardsPagerViewModelImpl> { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        viewModel.setExpressions(requireArguments().getSerializable("expressions") as List<Expression>)
        // Results that other fragments set under the "expression" key on the parent's manager
        // reach this fragment while it is at least started.
        parentFragmentManager.setFragmentResultListener("expression", this, CallbackDispatcher(this, 0))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_flash_cards_pager, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager = view.requireViewById<ViewPager2>(R.id.pager)
        // The adapter takes the list as it is now; later emissions of expressions are not seen by
        // it.
        pager.adapter = CardAdapter(viewModel.expressions.value)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // A swipe updates currentItem, which the collector below writes back to the pager.
            // ViewPager2 skips setting the page it already shows when idle, so this does not loop.
            override fun onPageSelected(position: Int) = viewModel.setCurrentItem(position)
        })
        FragmentLaunchUtils.launch(this) {
            launch {
                viewModel.currentItem.collect {
                    pager.currentItem = it
                    // Every position is reported, including the initial 0 that the state flow
                    // replays. The position goes out as a Long, so page 2 is sent as 2L.
                    parentFragmentManager.setFragmentResult(CURRENT_ITEM, bundleOf(CURRENT_ITEM to it.toLong()))
                }
            }
        }
    }

    private class CardAdapter(private val expressions: List<Expression>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = expressions.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_flash_cards_pager_card, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Each page shows only the expression's text and its translation, read by position
            // from the list captured at construction.
            holder.itemView.requireViewById<TextView>(R.id.flashCardExpression).text = expressions[position].expression
            holder.itemView.requireViewById<TextView>(R.id.flashCardTranslation).text = expressions[position].translatedExpression
        }
    }

    companion object {
        /**
         * Used both as the result key and as the bundle key within the result.
         */
        const val CURRENT_ITEM = "FLASH_CARDS_PAGER_CURRENT_ITEM"
    }
}
