/*
 * Shows a list of classroom assignments and an empty-state line, both driven by the view model.
 * onViewCreated passes the navigation arguments to the view model, then collects its emptiness
 * flag and its assignment lists. Each list goes to a ListAdapter that diffs it against the
 * previous one by assignment id. The view model hears onListUpdated once each diff is committed.
 */
package com.belriria.student.feature.classroom.assignments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.classroom.Assignment
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import kotlinx.coroutines.launch
import navargs.AssignmentsFragmentArgs
import util.FragmentLaunchUtils

/**
 * A tab of the classroom: its open or closed assignments ([AssignmentsFragmentArgs]), each with its
 * title and due date, or a line saying there are none.
 */
class AssignmentsFragment : BaseFragment() {

    override val viewModel: AssignmentsViewModel by viewModels<AssignmentsViewModelImpl> { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_assignments, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model gets its arguments on every view creation, before any collection starts;
        // missing arguments throw.
        viewModel.setArguments(AssignmentsFragmentArgs.fromBundle(requireArguments()))
        val adapter = AssignmentAdapter()
        view.requireViewById<RecyclerView>(R.id.assignmentsList).adapter = adapter
        val empty = view.requireViewById<TextView>(R.id.assignmentsEmpty)
        FragmentLaunchUtils.launch(this) {
            launch { viewModel.isEmptyVisible.collect { empty.visibility = if (it) View.VISIBLE else View.GONE } }
            // The callback runs after the new list has been committed to the adapter, not when
            // submitList returns.
            viewModel.assignments.collect { adapter.submitList(it) { viewModel.onListUpdated() } }
        }
    }

    private class AssignmentAdapter : ListAdapter<Assignment, AssignmentHolder>(AssignmentDiff) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            AssignmentHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_assignment, parent, false))

        override fun onBindViewHolder(holder: AssignmentHolder, position: Int) {
            val assignment = getItem(position)
            holder.title.text = assignment.title
            // The due date is inserted, as it is, into the string resource's format.
            holder.dueDate.text = holder.itemView.context.getString(R.string.assignment_due_date, assignment.dueDate)
        }
    }

    private class AssignmentHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.requireViewById(R.id.assignmentTitle)
        val dueDate: TextView = view.requireViewById(R.id.assignmentDueDate)
    }

    private object AssignmentDiff : DiffUtil.ItemCallback<Assignment>() {
        /**
         * The same id means the same row, so an edited assignment is rebound in place. Full
         * equality decides whether a rebind is needed.
         */
        override fun areItemsTheSame(oldItem: Assignment, newItem: Assignment) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: Assignment, newItem: Assignment) = oldItem == newItem
    }
}
