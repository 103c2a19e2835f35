/*
 * Shows the practice lessons list for one screen type taken from the fragment arguments. The type
 * is handed to the view model in onCreate, before any view exists. The view model's onStart and
 * onStop are driven by the fragment's own start and stop. Once the view is created, a collector
 * and a loader are started on the lifecycle and the RecyclerView is bound to the view model's list
 * items. Scroll and action callbacks are then tied to the view lifecycle, and the binding is held
 * only between onCreateView and onDestroyView.
 */
package com.belriria.student.feature.dashboard.practice.practice_lessons

import dalvalix.ActionFunction
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import callbacks.LessonsScrollCallback
import clicks.PracticeLessonItemViews
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import app.binding.PracticeLessonsFragmentBinding
import handlers.LessonsClickHandler
import items.PracticeLessonDiffCallback
import lessons.PracticeLessonsFragmentArgs
import practicelessons.PracticeLessonsCollector
import practicelessons.PracticeLessonsItemAnimator
import practicelessons.PracticeLessonsLoader
import renmenix.PracticeLessonsViewModel
import recycler.MvvmListAdapter
import recycler.bindLifecycleCallbacks
import recycler.setupWithViewModel
import scope.launchInLifecycle
import scope.repeatInLifecycle

class PracticeLessonsFragment : BaseFragment() {

    /**
     * Parsed on first use; requireArguments throws if the fragment was created without arguments.
     */
    private val args: PracticeLessonsFragmentArgs by lazy { PracticeLessonsFragmentArgs.fromBundle(requireArguments()) }

    private var currentBinding: PracticeLessonsFragmentBinding? = null

    val binding: PracticeLessonsFragmentBinding
        get() = currentBinding!!

    @javax.inject.Inject override lateinit var viewModel: PracticeLessonsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set here so the view model knows the type before onStart and the loaders run.
        viewModel.setScreenType(args.type)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<PracticeLessonsFragmentBinding>(
            inflater,
            R.layout.fragment_practice_lessons,
            container,
            false
        )

        currentBinding = binding

        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        return currentBinding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Uses the throwing getter, so this must run before currentBinding is nulled below; the
        // adapter is detached so the list releases it along with the view.
        binding.recyclerView.let {
            it.adapter = null
        }

        currentBinding = null
    }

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

        launchInLifecycle(
            PracticeLessonsCollector(this, null)
        )

        repeatInLifecycle(
            PracticeLessonsLoader(this, null)
        )

        with (binding.recyclerView) {
            setupWithViewModel(
                viewLifecycleOwner.lifecycleScope,
                viewModel.listItems,
                MvvmListAdapter(
                    PracticeLessonDiffCallback,
                    LessonsClickHandler(this@PracticeLessonsFragment, 2),
                    PracticeLessonItemViews(1)
                )
            )

            itemAnimator = PracticeLessonsItemAnimator()
        }

        // Bound to viewLifecycleOwner so these callbacks follow the view's lifetime rather than
        // the fragment's.
        binding.recyclerView.bindLifecycleCallbacks(
            viewLifecycleOwner,
            LessonsScrollCallback(this, 1),
            ActionFunction(this, 2)
        )
    }
}
