/*
 * Shows one lesson content item. The item is read from the activity-scoped shared lesson view
 * model and handed to this fragment's own view model. Its title and text become the two rows of a
 * list. The view model's actions turn into a fragment result for the container when finished, or
 * into the shared model's back handling.
 */
package com.belriria.student.feature.dashboard.learning.lesson.lesson_content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.binding.LessonContentBinding
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import lesson.LessonItem
import lesson.content.LessonContentAction
import lesson.content.LessonContentViewModel
import lesson.content.LessonContentViewModelImpl
import lesson.shared.LessonSharedViewModel
import lesson.shared.LessonSharedViewModelImpl
import util.FragmentLaunchUtils

/**
 * A lesson's content item in the lesson item container: its heading and text; its action button
 * tells the container, through the fragment result LESSON_CONTENT_FINISHED, that the lesson goes
 * on, and its back button leaves the lesson.
 */
class LessonContentFragment : BaseFragment() {

    override val viewModel: LessonContentViewModel by viewModels<LessonContentViewModelImpl> { viewModelFactory }

    /**
     * Scoped to the activity, so it is the same instance LessonActivity creates, holding the
     * lesson's current item.
     */
    private val lessonViewModel: LessonSharedViewModel by activityViewModels<LessonSharedViewModelImpl> { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DataBindingUtil.inflate<LessonContentBinding>(inflater, R.layout.fragment_lesson_content, container, false).also {
            it.lifecycleOwner = viewLifecycleOwner
            it.setViewModel(viewModel)
        }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DataBindingUtil.getBinding<LessonContentBinding>(view)!!
        (lessonViewModel.currentItem.value as? LessonItem.Content)?.let { viewModel.setLessonContent(it.content) }
        // Built once from the content at this moment: two rows, title then text. If there is no
        // content yet, no adapter is set and the list stays empty.
        viewModel.getLessonContent().value?.let { binding.list.adapter = TextAdapter(listOf(it.title, it.text)) }
        FragmentLaunchUtils.launch(this) {
            viewModel.actions.collect {
                when (it) {
                    // The key is also used inside the bundle; the result goes to this fragment's
                    // parent manager, where the container listens.
                    LessonContentAction.Finished -> setFragmentResult(LESSON_CONTENT_FINISHED, bundleOf(LESSON_CONTENT_FINISHED to true))
                    // Back is not handled here but passed to the shared lesson view model.
                    LessonContentAction.Back -> lessonViewModel.onBackPressed()
                }
            }
        }
    }

    /** The content's heading and paragraphs, one row each. */
    private class TextAdapter(private val texts: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_lesson_content_text, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = texts[position]
        }

        override fun getItemCount() = texts.size
    }

    companion object {
        /**
         * Shared by the container's listener and this fragment's result; both must use this same
         * value.
         */
        const val LESSON_CONTENT_FINISHED = "LESSON_CONTENT_FINISHED"
    }
}
