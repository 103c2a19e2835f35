package com.belriria.student.feature.classroom.class_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.support.UiActionHandler
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import util.FragmentLaunchUtils

/** The classes the learner is in: each with its teacher, then their count; a line while there are none. */
class ClassroomClassListFragment : BaseFragment() {

    override val viewModel: ClassroomClassListViewModel by viewModels<ClassroomClassListViewModelImpl> { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = ClassAdapter(UiActionHandler(this, 2))
        (view as RecyclerView).adapter = adapter
        FragmentLaunchUtils.launch(this) { viewModel.items.collect { adapter.submitList(it) } }
    }

    private class ClassAdapter(private val viewTypeOf: (ClassListItem) -> Any?) : ListAdapter<ClassListItem, RecyclerView.ViewHolder>(ClassListDiff) {
        override fun getItemViewType(position: Int) = viewTypeOf(getItem(position)) as Int

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val context = holder.itemView.context
            (holder.itemView as TextView).text = when (val item = getItem(position)) {
                is ClassListItem.ClassRow -> context.getString(R.string.classroom_class_list_row, item.classroom.name, item.classroom.teacher.name)
                ClassListItem.Placeholder -> context.getString(R.string.classroom_class_list_placeholder)
                is ClassListItem.Footer -> context.getString(R.string.classroom_class_list_footer, item.classCount)
            }
        }
    }

    private object ClassListDiff : DiffUtil.ItemCallback<ClassListItem>() {
        override fun areItemsTheSame(oldItem: ClassListItem, newItem: ClassListItem) =
            oldItem == newItem || (oldItem is ClassListItem.ClassRow && newItem is ClassListItem.ClassRow && oldItem.classroom.id == newItem.classroom.id)

        override fun areContentsTheSame(oldItem: ClassListItem, newItem: ClassListItem) = oldItem == newItem
    }
}
