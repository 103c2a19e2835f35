/*
 * Runs the fill-the-gap exercise screen. It inflates a data-binding layout and wires it to the
 * injected exercise view model and the lesson shared view model. It fills the answer-option list,
 * binds the audio player and sets up the bottom sheet. It also publishes sheet size data through a
 * state flow that the layout reads. The binding exists only between onCreateView and
 * onDestroyView, and onCreate registers the context provider before any view work starts.
 */
package com.belriria.student.feature.dashboard.learning.exercise.fill_the_gap

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import audioplayer.bind
import app.binding.DalsaLixExerciseBindingBase
import bottomsheet.DefaultSheetCallback
import bottomsheet.bindToLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.belriria.student.R
import com.belriria.student.feature.dashboard.learning.exercise.common.BaseExerciseFragment
import decoration.SpacingItemDecoration
import diffing.ItemDiffCallback
import exercise.DalsaLixResourceProvider
import dalsalix.DragLayoutChangeListener
import dalsalix.DalsaLixContextProvider
import dalsalix.DalsaLixFragmentArgs
import dalsalix.DalsaLixViewModel
import dalsalix.SheetMeta
import dalsalix.loadExerciseAudio
import dalsalix.observeFeedback
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import layoutmanager.createLayoutManager
import lesson.shared.LessonSharedViewModel
import recycler.AnswerOptionListAdapter
import recycler.setup
import recycler.setupDividers
import recycler.setupScroll
import viewlifecycle.launchOnViewLifecycle

class DalsaLixFragment : BaseExerciseFragment<DalsaLixViewModel>() {

    @Inject
    override lateinit var viewModel: DalsaLixViewModel

    override val exerciseViewModel: DalsaLixViewModel
        get() = viewModel

    @Inject
    override lateinit var sharedViewModel: LessonSharedViewModel

    @Inject
    lateinit var resourceProvider: DalsaLixResourceProvider

    /**
     * Non-null only while the fragment has a view, so reading binding before onCreateView or after
     * onDestroyView throws a NullPointerException from the !! in its getter.
     */
    private var currentBinding: DalsaLixExerciseBindingBase? = null

    val binding: DalsaLixExerciseBindingBase
        get() = currentBinding!!

    /**
     * Parsed once on first use; if the fragment has no arguments, an empty Bundle is passed to
     * fromBundle instead of null.
     */
    private val args: DalsaLixFragmentArgs by lazy { DalsaLixFragmentArgs.fromBundle(arguments ?: Bundle()) }

    /**
     * Both offsets come straight from the parsed arguments, so they are fixed for the fragment's
     * lifetime.
     */
    override val startOffset: Long
        get() = args.offsetStart

    override val endOffset: Long
        get() = args.offsetEnd

    @Inject
    lateinit var dalsaLixContextProvider: DalsaLixContextProvider

    /**
     * Holds zeros until the first updateDragMetaInfo call, so the layout must cope with a
     * zero-height sheet at first.
     */
    private val dragMetaInfo: MutableStateFlow<SheetMeta> = MutableStateFlow(SheetMeta(0, 0, 0))

    companion object {
        // Publishes half the root height, the sheet header height and the reported height.
        fun DalsaLixFragment.updateDragMetaInfo(newHeight: Int) {
            // Heights are read at call time, so a call made before layout gives zeros for the root
            // and the header.
            dragMetaInfo.value = SheetMeta(
                binding.root.height / 2,
                binding.sheetHeader.height,
                newHeight
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so the provider is registered before any view code can use it.
        dalsaLixContextProvider.register(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        currentBinding = DalsaLixExerciseBindingBase.inflate(inflater, container, false).apply {
            // Using the view lifecycle makes bound observers stop when the view is destroyed, not
            // when the fragment is.
            lifecycleOwner = viewLifecycleOwner
            setExerciseViewModel(this@DalsaLixFragment.viewModel)
            setDragViewModel(this@DalsaLixFragment.sharedViewModel)
            setMetaFlow(this@DalsaLixFragment.dragMetaInfo.asStateFlow())
            audioPlayer.viewModel = this@DalsaLixFragment.viewModel
            // BottomSheetBehavior.from throws IllegalArgumentException unless bottomSheet's layout
            // params carry a BottomSheetBehavior, as inside a CoordinatorLayout.
            with(BottomSheetBehavior.from(bottomSheet)) {
                disableShapeAnimations()
                bindToLifecycle(viewLifecycleOwner, DefaultSheetCallback)
            }
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the old view hierarchy be collected while the fragment
        // itself lives on.
        currentBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val answersRecyclerView = binding.recycler
        // Answer items are collected in the view lifecycle scope, and a tapped option is passed to
        // dalsaLixWithOption.
        answersRecyclerView.setup(
            viewLifecycleOwner.lifecycleScope,
            viewModel.observeAnswerItems(),
            AnswerOptionListAdapter(
                ItemDiffCallback(),
                onItemClick = { viewModel.dalsaLixWithOption(it) }
            ),
            createLayoutManager(answersRecyclerView.context)
        )
        answersRecyclerView.setupDividers(SpacingItemDecoration(8, 0))
        // On each scroll callback the list asks for a new layout pass.
        answersRecyclerView.setupScroll(viewLifecycleOwner, null) {
            answersRecyclerView.requestLayout()
        }
        val audioPlayer = binding.audioPlayer
        audioPlayer.bind(this.viewModel)
        launchOnViewLifecycle { loadExerciseAudio() }
        // getDimension returns pixels as a float and toInt truncates it, so for example 194.25 px
        // becomes 194.
        val dragHandleHeight = requireContext().resources.getDimension(R.dimen.dp74).toInt()
        binding.sheetHeader.addOnLayoutChangeListener(DragLayoutChangeListener(this, dragHandleHeight))
        launchOnViewLifecycle { observeFeedback() }
    }
}
