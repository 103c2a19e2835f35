/*
 * Shows a classroom's menu as a bottom sheet. onCreateView inflates the data-binding layout and
 * keeps it in currentBinding, onViewCreated starts a collector and binds the view model's items to
 * the recycler view, and onDestroyView clears the binding. The list adapter renders each menu item
 * and sends clicks back to this fragment. newInstance stores the classroom id in the arguments
 * under ARG_CLASSROOM_ID.
 */
package com.belriria.student.feature.classroom.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import binding.ClassroomMenuBinding
import classroommenu.ClassroomMenuCollector
import classroommenu.ClassroomMenuViewModel
import clicks.MenuItemClickHandler
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseBottomSheetDialogFragment
import decoration.ListDividerDecoration
import javax.inject.Inject
import launchers.launchFragment
import lists.MvvmListAdapter
import lists.addDecoration
import lists.bind
import renderers.MenuItemRenderer

class ClassroomMenuFragment : BaseBottomSheetDialogFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; onViewCreated reads it with !!, so it
     * must run inside that window.
     */
    private var currentBinding: ClassroomMenuBinding? = null

    @Inject
    override lateinit var viewModel: ClassroomMenuViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: ClassroomMenuBinding = DataBindingUtil.inflate(inflater, R.layout.classroom_menu, container, false)
        currentBinding = binding

        binding.apply {
            // Observers in the layout follow the view's lifecycle, not the fragment's, so they
            // stop when the view is torn down.
            lifecycleOwner = viewLifecycleOwner
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to stop the fragment
        // holding the destroyed view.
        currentBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The collector is started with this fragment before the list is bound.
        launchFragment(ClassroomMenuCollector(this))

        with(currentBinding!!) {
            recyclerView.bind(
                viewLifecycleOwner.lifecycleScope,
                this@ClassroomMenuFragment.viewModel.items,
                MvvmListAdapter(MenuItemRenderer(), MenuItemClickHandler(this@ClassroomMenuFragment))
            )
            recyclerView.apply {
                addDecoration(ListDividerDecoration(context))
                // With no animator, list updates appear at once without change animations.
                itemAnimator = null
            }
        }
    }

    companion object {
        const val TAG = "ClassroomMenuFragment"
        const val ARG_CLASSROOM_ID = "classroomId"

        /** The menu of the class of [classroomId]. */
        fun newInstance(classroomId: Long) = ClassroomMenuFragment().apply {
            // A Long under ARG_CLASSROOM_ID, so it must be read back as a Long with the same key.
            arguments = Bundle().apply { putLong(ARG_CLASSROOM_ID, classroomId) }
        }
    }
}
