/*
 * Shows a three-page tabbed pager: an expressions page, then grammar lessons and conversation
 * lessons pages that share one fragment class but get different arguments. The adapter, tab
 * mediator and binding are built when the view is created and released in onDestroyView, while the
 * fragment result listeners live for the whole fragment. A level-details result received from the
 * parent fragment manager goes to whichever lessons page is on screen. Navigation events from the
 * view model and the overlay views flow are collected against the view lifecycle.
 */
package com.belriria.student.feature.dashboard.practice

import tracking.Analytics
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import animation.OverlayAnimationRunner
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import binding.PracticeBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import com.belriria.student.feature.dashboard.practice.practice_expressions.PracticeExpressionsFragment
import com.belriria.student.feature.dashboard.practice.practice_lessons.PracticeLessonsFragment
import com.belriria.student.feature.dashboard.practice.practice_lessons.PracticeLessonsType
import com.belriria.student.model.user.LevelNameDetails
import coroutine.launchOnViewLifecycle
import javax.inject.Inject
import lessons.PracticeLessonsFragmentArgs
import pager.PracticePagerFragmentFactory
import practice.PracticeViewModel
import app.ui.util.subscribeToShowOverlayViews
import app.adapters.ListenerAdapter

class PracticeFragment : BaseFragment() {

    @Inject
    override lateinit var viewModel: PracticeViewModel

    @Inject
    lateinit var practicePagerFragmentFactory: PracticePagerFragmentFactory

    @Inject
    lateinit var analyticsTracker: Analytics

    @Inject
    lateinit var suspendedAnimationRunner: OverlayAnimationRunner


    private var adapter: PracticePagerAdapter? = null
    private var mediator: TabLayoutMediator? = null
    private var _binding: PracticeBinding? = null
    val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This Fragment extension registers on the parent fragment manager, which delivers results
        // only while this fragment is at least started, so the view and binding exist when it
        // runs.
        setFragmentResultListener("selected_level_name_details_request_key") { _, bundle ->
            val details = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("selected_level_name_details_bundle_key", LevelNameDetails::class.java)
            } else {
                bundle.getParcelable<Parcelable>("selected_level_name_details_bundle_key") as? LevelNameDetails
            }
            if (details != null) {
                // FragmentStateAdapter tags its pages with "f" followed by the item id
                val currentFragment = childFragmentManager.findFragmentByTag("f" + binding.pager.currentItem)
                // Only lessons pages take level details, so a result that arrives while the
                // expressions page (position 0) is shown is dropped.
                if (currentFragment is PracticeLessonsFragment) {
                    currentFragment.viewModel.setLevelNameDetails(details)
                }
            }
        }

        // Registered on the child manager, so results sent by the pager's own pages arrive here.
        childFragmentManager.setFragmentResultListener("CAN_SHOW_OVERLAY_REQUEST_KEY", this, ListenerAdapter(this, 0))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new adapter and new page instances are built each time the view is created, tied to
        // the view lifecycle so that pages are not kept beyond the view. List order sets the
        // positions that the tab titles in onViewCreated rely on.
        adapter = PracticePagerAdapter(
            fragmentManager = childFragmentManager,
            lifecycle = viewLifecycleOwner.lifecycle,
            fragments = practicePagerFragmentFactory.let {
                listOf(
                    PracticeExpressionsFragment(),
                    PracticeLessonsFragment().apply {
                        arguments = PracticeLessonsFragmentArgs(PracticeLessonsType.GRAMMAR).toBundle()
                    },
                    PracticeLessonsFragment().apply {
                        arguments = PracticeLessonsFragmentArgs(PracticeLessonsType.CONVERSATION).toBundle()
                    },
                )
            }
        )
        _binding = DataBindingUtil.inflate<PracticeBinding>(
            inflater,
            R.layout.practice,
            container,
            false
        ).also {
            it.lifecycleOwner = viewLifecycleOwner
            it.viewModel = viewModel
            it.pager.adapter = adapter
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The mediator is detached and the pager's adapter is cleared before _binding is nulled,
        // because binding throws once _binding is null.
        mediator?.detach()
        mediator = null
        adapter = null
        binding.pager.adapter = null
        _binding = null
    }

    /**
     * The adapter hands out the prebuilt instances by position, so createFragment returns the same
     * object each time it is asked for a given position.
     */
    class PracticePagerAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        private val fragments: List<Fragment>
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {
        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Positions 0 and 1 get their own titles, and any higher position gets the conversation
        // title.
        mediator = TabLayoutMediator( binding.tabs, binding.pager) { tab, position ->
            tab.text = requireContext().getString(when(position) {
                0 -> R.string.practice_tab_expressions
                1 -> R.string.practice_tab_grammar
                else -> R.string.practice_tab_conversation
            })
        }.also {
            it.attach()
        }

        // Each event from the view model is passed to navigate while the collection launched for
        // the view lifecycle runs.
        launchOnViewLifecycle {
            viewModel.event.collect { navigate(it) }
        }

        // Shows or hides the overlay root as the view model's overlay flow emits, using the
        // injected animation runner.
        subscribeToShowOverlayViews(viewModel.getShowOverlayViewsFlow(), binding.overlay.root, suspendedAnimationRunner)
    }
}
