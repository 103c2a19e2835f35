/*
 * Serves as the shared base for image-descriptor exercise screens, with subclasses supplying
 * exerciseViewModel. It inflates a data-binding layout and hands the view model and shared view
 * model to it and to the audio player and expression views. It shows answers in a two-column grid
 * and loads the exercise image through the injected Glide RequestManager. Once the view exists, it
 * adds global layout listeners on the root, and a posted runnable runs as well. As in other
 * exercises, the binding is valid only between onCreateView and onDestroyView.
 */
package com.belriria.student.feature.dashboard.learning.exercise.image_descriptor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import audioplayer.bind
import bindings.ImageDescriptorExerciseDataBinding
import com.bumptech.glide.RequestManager
import dalvalix.ActionRunnable
import com.belriria.student.feature.dashboard.learning.exercise.common.BaseExerciseFragment
import com.belriria.student.model.learning.exercise.ImageDescriptorExercise
import decoration.GridSpacingItemDecoration
import diffing.ItemDiffCallback
import imagedescriptor.ImageDescriptorLayoutListener
import imagedescriptor.ImageDescriptorGlobalLayoutListener
import imagedescriptor.ImageDescriptorViewModel
import imagedescriptor.observeImage
import javax.inject.Inject
import lesson.shared.LessonSharedViewModel
import recycler.AnswerOptionListAdapter
import recycler.setup
import recycler.setupDividers
import viewlifecycle.launchOnViewLifecycle

abstract class ImageDescriptorFragment : BaseExerciseFragment<ImageDescriptorViewModel<out ImageDescriptorExercise>>() {

    @Inject
    override lateinit var sharedViewModel: LessonSharedViewModel

    @Inject
    lateinit var requestManager: RequestManager

    private var currentBinding: ImageDescriptorExerciseDataBinding? = null
    val binding get() = currentBinding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        currentBinding = ImageDescriptorExerciseDataBinding.inflate(inflater, container, false)
            .apply {
            this.lifecycleOwner = viewLifecycleOwner
            // exerciseViewModel is read here during inflation, so the subclass must supply it by
            // the time onCreateView runs.
            this.viewModel = exerciseViewModel
            this.sharedViewModel = this@ImageDescriptorFragment.sharedViewModel
            this.exerciseContent.audioPlayer.viewModel = exerciseViewModel
            this.exerciseContent.expressionView.viewModel = exerciseViewModel
            exerciseContent.audioPlayer.bind(exerciseViewModel)
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs before the binding is cleared, because the binding getter throws afterwards; this
        // detaches the list from its adapter.
        binding.answersRecyclerView.adapter = null
        currentBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val answersRecyclerView = binding.answersRecyclerView
        val viewModel = exerciseViewModel
        // A tap selects the answer by its key, and the grid layout is given a span count of 2.
        answersRecyclerView.setup(
            viewLifecycleOwner.lifecycleScope,
            viewModel.getAnswers(),
            AnswerOptionListAdapter(
                ItemDiffCallback(),
                onItemClick = { viewModel.selectAnswer(it.key) }
            ),
            GridLayoutManager(answersRecyclerView.context, 2)
        )
        // The decoration is given the same 2 as the grid span count.
        answersRecyclerView.setupDividers(GridSpacingItemDecoration(2))

        val imageDescriptorImageView = binding.exerciseContent.imageWithShimmer
        val requestManager = this.requestManager
        launchOnViewLifecycle {
            imageDescriptorImageView.observeImage(this@ImageDescriptorFragment, requestManager)
        }

        // Registered on every view creation with a listener that holds this fragment.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(ImageDescriptorGlobalLayoutListener(this))
        // post queues the runnable on the view's message queue, so it runs only after
        // onViewCreated has returned.
        binding.exerciseContent.root.post(ActionRunnable(this, 11))
    }

    /**
     * Each call adds one more listener and reads binding, so it must be called while the view
     * exists.
     */
    fun registerLayoutListener() {
        binding.exerciseContent.root.viewTreeObserver.addOnGlobalLayoutListener(
            ImageDescriptorLayoutListener(this)
        )
    }

    companion object {
        /** What the exercise content posts once the view exists: the layout listener's registration. */
        fun runPostedAction(fragment: ImageDescriptorFragment) = fragment.registerLayoutListener()
    }
}
