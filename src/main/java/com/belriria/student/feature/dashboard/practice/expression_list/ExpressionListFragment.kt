/*
 * Shows a list of expressions for the screen type taken from the navigation arguments. The type
 * goes to the view model in onCreate, before any view exists, and onStart/onStop are passed on to
 * it. Once the view exists, it wires the toolbar, the timer overlay and the recycler view to the
 * view model's flows. Actions from the view model go through ExpressionListActionHandler.
 */
package com.belriria.student.feature.dashboard.practice.expression_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import animation.OverlayAnimationRunner
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.NavHostFragment.findNavController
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
import recycler.MvvmListAdapter
import recycler.setupWithViewModel
import lists.configureToolbarResizer
import recycler.bindLifecycleCallbacks
import sales.ExpressionListFillListener
import util.setStatusBarColor
import app.ui.util.subscribeToShowOverlayViews
import viewholders.MvvmListItemBindingViewHolderFactory

class ExpressionListFragment : BaseFragment() {

    @Inject
    override lateinit var viewModel: ExpressionListView
    @Inject
    lateinit var suspendedAnimationRunner: OverlayAnimationRunner
    /**
     * Lazy, so the arguments are read on first use; requireArguments throws if the fragment was
     * created without arguments.
     */
    private val args: ExpressionListFragmentArgs by lazy { ExpressionListFragmentArgs.fromBundle(requireArguments()) }
    private var _binding: BaseExpressionListBinding? = null
    val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen type is set before the view and binding are created, so the view model has it
        // before the layout binds to it.
        viewModel.setScreenType(args.type)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The status bar color is set again each time the view is created.
        requireActivity().setStatusBarColor(R.color.white)
        _binding = DataBindingUtil.inflate<BaseExpressionListBinding>(
            inflater,
            R.layout.base_expression_list,
            container,
            false
        ).also {
            it.lifecycleOwner = viewLifecycleOwner
            it.viewModel = viewModel
            it.startLessonButton.setText(getString(R.string.expression_list_start_lesson))
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The recycler's adapter is cleared while binding is still usable; after _binding is set
        // to null, binding throws.
        binding.recyclerView.adapter = null
        _binding = null
    }

    /**
     * The view model's start and stop calls follow the fragment's visible lifetime.
     */
    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        launchOnViewLifecycle {
            // A new handler is built for each action, bound to this fragment.
            viewModel.actions.collect { ExpressionListActionHandler(this@ExpressionListFragment)(it) }
        }

        binding.toolbar.setNavigationOnClickListener {
            // Toolbar navigation pops the back stack instead of finishing the activity.
            findNavController(this).popBackStack()
        }

        // Shows or hides the timer view as timerVisibility emits.
        subscribeToShowOverlayViews(viewModel.timerVisibility, binding.timerView.root, suspendedAnimationRunner)

        // expressionItems is collected in the view lifecycle scope, and the diff callback works
        // out which rows changed.
        binding.recyclerView.setupWithViewModel(
            viewLifecycleOwner.lifecycleScope,
            viewModel.expressionItems,
            MvvmListAdapter(
                ExpressionListItemDiffCallback,
                ExpressionListAdapterCallback(this, 2),
                MvvmListItemBindingViewHolderFactory(1)
            )
        )
        binding.recyclerView.bindLifecycleCallbacks(
            viewLifecycleOwner,
            ExpressionListEventHandler(this),
            ExpressionListFillListener(this, 2)
        )
        // Ties the app bar size to the recycler's scrolling for as long as the view lifecycle
        // lasts.
        binding.recyclerView.configureToolbarResizer(viewLifecycleOwner, binding.appBar)
    }
}
