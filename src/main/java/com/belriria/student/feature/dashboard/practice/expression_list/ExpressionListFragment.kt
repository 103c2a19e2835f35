package com.belriria.student.feature.dashboard.practice.expression_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import animation.OverlayAnimationRunner
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.binding.BaseExpressionListBinding
import callbacks.ExpressionListAdapterCallback
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import coroutine.launchOnViewLifecycle
import expressions.ExpressionListEventHandler
import expressionlist.ExpressionListFragmentArgs
import expressionlist.ExpressionListView
import expression.list.ExpressionListItemDiffCallback
import javax.inject.Inject
import lists.MvvmListAdapter
import lists.configureForList
import lists.configureToolbarResizer
import lists.setListListeners
import sales.ExpressionListSalesListener
import ui.setStatusBarColor2
import app.ui.util.subscribeToShowOverlayViews
import viewholders.MvvmListItemBindingViewHolderFactory

class ExpressionListFragment : BaseFragment() {

    @Inject
    override lateinit var viewModel: ExpressionListView
    @Inject
    lateinit var suspendedAnimationRunner: OverlayAnimationRunner
    private val args: ExpressionListFragmentArgs by navArgs()
    private var _binding: BaseExpressionListBinding? = null
    val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set once per fragment instance from navigation args, before the view starts collecting
        // state.
        viewModel.setListType(args.type)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Reapplied whenever the view is recreated, since the status bar colour belongs to the
        // activity.
        requireActivity().setStatusBarColor2(R.color.white)
        _binding = DataBindingUtil.inflate<BaseExpressionListBinding>(
            inflater,
            R.layout.base_expression_list,
            container,
            false
        ).also {
            it.lifecycleOwner = viewLifecycleOwner
            it.viewModel = viewModel
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detach the adapter while binding is still non-null. Clearing _binding first would make
        // this access throw.
        binding.expressionItems.adapter = null
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop below, so the view model sees every start matched by a stop.
        viewModel.onStart()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        launchOnViewLifecycle {
            // Each emitted state replaces the bound state wholesale.
            viewModel.state.collect { binding.state = it }
        }
        launchOnViewLifecycle {
            viewModel.event.collect { navigate(it) }
        }

        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        subscribeToShowOverlayViews(viewModel.getShowOverlayViewsFlow(), binding.overlay.root, suspendedAnimationRunner)

        // Collection runs in the view lifecycle scope and ends when the view is destroyed, not the
        // fragment.
        binding.expressionItems.configureForList(
            viewLifecycleOwner.lifecycleScope,
            viewModel.getExpressionsFlow(),
            MvvmListAdapter(
                ExpressionListItemDiffCallback,
                ExpressionListAdapterCallback(this, 2),
                MvvmListItemBindingViewHolderFactory(1)
            )
        )
        binding.expressionItems.setListListeners(
            viewLifecycleOwner,
            ExpressionListEventHandler(this),
            ExpressionListSalesListener(this, 2)
        )
        binding.expressionItems.configureToolbarResizer(viewLifecycleOwner, binding.appbar)
    }
}
