package com.belriria.student.feature.classroom.class_list

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.shop.SwitchedFunction2
import app.classroom.ClassModel
import app.recycler.BindingListAdapter
import app.recycler.BindingViewHolder
import app.support.UiActionHandler
import classroom.ClassroomArgs
import com.belriria.student.feature.classroom.join.ClassroomJoinFragment
import com.belriria.student.feature.classroom.parent.ClassroomActivity
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import util.FragmentLaunchUtils

/**
 * The classes the learner is in: each with its teacher (a tap opens its classroom), then their
 * count; a line while there are none. A tap on that line or on the count opens the join sheet.
 * Rows come from SwitchedFunction2 kind 1.
 */
class ClassroomClassListFragment : BaseFragment() {

    override val viewModel: ClassroomClassListViewModel by viewModels<ClassroomClassListViewModelImpl> { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewTypeOf = UiActionHandler(this, 2)
        val adapter = BindingListAdapter(ClassListDiff, SwitchedFunction2(this, 1), { viewTypeOf(it) as Int }, ::showItem)
        (view as RecyclerView).adapter = adapter
        FragmentLaunchUtils.launch(this) { viewModel.items.collect { adapter.submitList(it) } }
    }

    /** Opens the classroom of [classroom]: its assignments. */
    fun openClassroom(classroom: ClassModel) {
        startActivity(Intent(requireContext(), ClassroomActivity::class.java).putExtras(ClassroomArgs(classroom).toBundle()))
    }

    /** Opens the join sheet; the class joined there shows in the list. */
    fun openJoinSheet() = ClassroomJoinFragment().show(childFragmentManager, null)

    private fun showItem(holder: BindingViewHolder<ClassListItem>, item: ClassListItem) {
        if (item is ClassListItem.Footer) (holder.itemView as TextView).text = getString(R.string.classroom_class_list_footer, item.classCount)
    }

    private object ClassListDiff : DiffUtil.ItemCallback<ClassListItem>() {
        override fun areItemsTheSame(oldItem: ClassListItem, newItem: ClassListItem) =
            oldItem == newItem || (oldItem is ClassListItem.ClassRow && newItem is ClassListItem.ClassRow && oldItem.classroom.id == newItem.classroom.id)

        override fun areContentsTheSame(oldItem: ClassListItem, newItem: ClassListItem) = oldItem == newItem
    }
}
