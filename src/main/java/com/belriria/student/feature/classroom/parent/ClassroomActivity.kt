/*
 * Hosts a classroom screen with two tabs of assignments, open and closed. onCreate reads the
 * classroom from the navigation arguments and passes it to the view model. It builds one
 * AssignmentsFragment per type with the classroom id and target language, and shows them in a
 * ViewPager2 through ClassroomPagerAdapter. TabLayoutMediator then titles each tab from the type
 * stored in that fragment's arguments. The overlay toolbar follows viewModel.state, and the
 * toolbar-menu flag read at creation decides both the support menu and the toolbar's end padding.
 */
package com.belriria.student.feature.classroom.parent

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgsLazy
import androidx.navigation.navArgs
import androidx.viewpager2.adapter.FragmentStateAdapter
import animation.OverlayAnimationRunner
import base.BaseActivity
import binding.ClassroomActivityBinding
import classroom.ClassroomActivityCollector
import classroom.ClassroomArgs
import classroom.ClassroomViewModel
import classroom.NavigationClickListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.belriria.student.R
import com.belriria.student.feature.classroom.assignments.AssignmentsFragment
import com.belriria.student.model.classroom.AssignmentsType
import javax.inject.Inject
import launchers.launch
import navargs.AssignmentsFragmentArgs
import pager.ClassroomPagerFragmentFactory
import app.ui.util.OverlayVisibilityObserver
import util.SupportMenuClickListener
import util.applyWindowInsets
import util.overrideTransition
import util.setNavigationBarColor
import util.setStatusBarColor

class ClassroomActivity : BaseActivity() {
    /**
     * Set in onCreate and read with !! up to onDestroy, so it must not be used before
     * setContentView.
     */
    private var currentBinding: ClassroomActivityBinding? = null

    /**
     * navArgs reads the activity's intent extras; args.value fails if the classroom argument
     * is missing.
     */
    private val args : NavArgsLazy<ClassroomArgs> = navArgs()

    @Inject
    override lateinit var viewModel: ClassroomViewModel

    @Inject
    lateinit var classroomPagerFragmentFactory: ClassroomPagerFragmentFactory

    /**
     * Kept so configureTab can look up the fragment at a tab position; cleared in onDestroy.
     */
    private var adapter: ClassroomPagerAdapter? = null

    @Inject
    lateinit var suspendedAnimationRunner: OverlayAnimationRunner

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overrideTransition(
            R.anim.belriria_enter,
            R.anim.belriria_hold
        )
        setStatusBarColor(R.color.background_main)
        setNavigationBarColor(R.color.background_secondary)

        viewModel.setClassroom(args.value.classroom)

        val classroomId = args.value.classroom.id
        val language = args.value.classroom.targetLanguageCode

        // List order fixes tab order: position 0 is OPEN and position 1 is CLOSED.
        adapter = ClassroomPagerAdapter(
            this,
            listOf(
                AssignmentsFragment().apply {
                    this.arguments = AssignmentsFragmentArgs(
                        AssignmentsType.OPEN,
                        classroomId,
                        language
                    ).toBundle()
                },
                AssignmentsFragment().apply {
                    this.arguments = AssignmentsFragmentArgs(
                        AssignmentsType.CLOSED,
                        classroomId,
                        language
                    ).toBundle()
                }
            )
        )

        // The adapter already exists here, so it can be assigned to the pager in the same block.
        currentBinding = DataBindingUtil.setContentView(this, R.layout.classroom_activity)
        currentBinding!!.apply {
            lifecycleOwner = this@ClassroomActivity
            viewModel = this@ClassroomActivity.viewModel

            viewPager.adapter = adapter
        }

        currentBinding!!.root.applyWindowInsets()

        launch(
            OverlayVisibilityObserver(
                viewModel.state,
                currentBinding!!.overlayToolbar.root,
                suspendedAnimationRunner,
            )
        )

        launch(ClassroomActivityCollector(this))

        currentBinding!!.tabLayout.apply {
            // Attached after viewPager.adapter is set; TabLayoutMediator.attach throws if the
            // ViewPager2 has no adapter yet.
            TabLayoutMediator(this, currentBinding!!.viewPager, ::configureTab).attach()
        }

        // Read once here, so a later change to the flag neither adds nor removes the menu.
        val toolbarMenuEnabled = viewModel.getToolbarMenuEnabled().value
        val toolbar = currentBinding!!.toolbar
        toolbar.setNavigationOnClickListener(NavigationClickListener(this))

        if (toolbarMenuEnabled) {
            toolbar.apply {
                inflateMenu(R.menu.support_menu_with_icons)
                setOnMenuItemClickListener(SupportMenuClickListener(this@ClassroomActivity))

                // With the menu icons, the toolbar gets the smaller spacing_3 end padding; without
                // them it gets spacing_6 in the else branch.
                val end = resources.getDimension(R.dimen.common_component_spacing_3).toInt()
                setPadding(paddingLeft, paddingTop, end, paddingBottom)
            }
        } else {
            toolbar.setPadding(
                toolbar.paddingLeft,
                toolbar.paddingTop,
                toolbar.resources.getDimension(R.dimen.common_component_spacing_6).toInt(),
                toolbar.paddingBottom
            )
        }
    }

    override fun onDestroy() {
        // Detaches the adapter from the pager before the activity is destroyed, releasing the
        // pager's hold on the adapter and its fragments.
        currentBinding!!.viewPager.adapter = null
        adapter = null
        super.onDestroy()
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // The position indexes the list the adapter was built with, so position 1 gives the CLOSED
        // fragment and the closed title.
        val fragment: Fragment = adapter!!.fragments[position]
        val type = AssignmentsFragmentArgs.fromBundle(fragment.requireArguments()).type

        // The when has no else branch, so each AssignmentsType value needs its own title here.
        tab.text =
            when (type) {
                AssignmentsType.OPEN -> getString(R.string.tab_title_assignments_open)
                AssignmentsType.CLOSED -> getString(R.string.tab_title_assignments_closed)
            }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the exit animation replaces the default one.
        overrideTransition(
            R.anim.belriria_exit,
            R.anim.belriria_hold
        )
    }

    /**
     * Serves fragments built in onCreate instead of creating them, so the list stays fixed for the
     * adapter's life and its size sets the tab count.
     */
    class ClassroomPagerAdapter(
        activity: ClassroomActivity,
        val fragments: List<Fragment>
    ) : FragmentStateAdapter(activity.supportFragmentManager, activity.lifecycle) {
        override fun getItemCount(): Int {
            return fragments.size
        }

        /**
         * Returns the same pre-built instance for a position on every call.
         */
        override fun createFragment(position: Int): Fragment = fragments[position]
    }
}
