package com.belriria.student.feature.dashboard.learn

import app.billing.shop.SwitchedFunction2
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.LearnFragmentBinding
import app.binding.LessonGroupBinding
import com.belriria.student.BR
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import com.belriria.student.feature.billing.parent.ShopActivityStartDestination
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.feature.dashboard.level_chooser.LevelChooserFragment
import com.belriria.student.feature.dashboard.level_chooser.LevelChooserMode
import com.belriria.student.feature.deeplink.model.DeeplinkAction
import com.belriria.student.feature.onboarding.OnboardingActivity
import com.belriria.student.model.core.LessonType
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import deeplink.DeeplinkHandler
import javax.inject.Inject
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import navigation.startLessonActivity
import navigation.startShopActivity
import util.FragmentLaunchUtils
import visibility.TimerVisibility

/**
 * The Learn tab: the current level's lesson map under its head-up display and section tabs. A
 * promotion code comes as the fragment result [PROMOTION_CODE_REQUEST_KEY].
 */
class LearnFragment : BaseFragment() {

    override val viewModel: LearnViewModel by viewModels<LearnViewModelImpl> { viewModelFactory }

    @Inject
    lateinit var deeplinkHandler: DeeplinkHandler

    private lateinit var binding: LearnFragmentBinding
    private val adapter = LevelContentAdapter()

    /** While the tabs follow the list, their selection is not the user's. */
    private var isSelectingTab = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentFragmentManager.setFragmentResultListener(PROMOTION_CODE_REQUEST_KEY, this) { _, bundle ->
            viewModel.onPromotionCodeRedeemed(bundle.getString(PROMOTION_CODE_KEY))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_learn, container, false)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = binding.tabsGuideline
        val layoutManager = LinearLayoutManager(requireContext())
        list.layoutManager = layoutManager
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val first = layoutManager.findFirstVisibleItemPosition()
                val last = layoutManager.findLastVisibleItemPosition()
                viewModel.onItemsViewed(first, last, layoutManager.findFirstCompletelyVisibleItemPosition())
                viewModel.setLoadItemRange(first, last)
                viewModel.onListScrolled(first, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) SwitchedFunction2(this@LearnFragment, 2)(recyclerView, 0)
            }
        })
        binding.timerContainer.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (!isSelectingTab) viewModel.onTabSelected(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit

            override fun onTabReselected(tab: TabLayout.Tab) {
                if (!isSelectingTab) SwitchedFunction2(this@LearnFragment, 2)(tab, 1)
            }
        })
        FragmentLaunchUtils.launch(this) {
            launch {
                viewModel.levelContentItems.collect { items ->
                    adapter.submit(items)
                    // The tabs, made while the list may still hold its placeholders, take the headings' titles.
                    viewModel.sectionIndicators.value.forEachIndexed { i, section -> binding.timerContainer.getTabAt(i)?.text = items.sectionTitle(section.id) }
                    list.post { viewModel.onLevelContentLaidOut() }
                }
            }
            launch {
                viewModel.sectionIndicators.collect { sections ->
                    isSelectingTab = true
                    binding.timerContainer.removeAllTabs()
                    sections.forEach { section ->
                        val title = viewModel.levelContentItems.value.sectionTitle(section.id)
                        binding.timerContainer.addTab(binding.timerContainer.newTab().setText(title))
                    }
                    isSelectingTab = false
                }
            }
            launch {
                viewModel.timerVisibility.collect {
                    if (it != TimerVisibility.UNINITIALIZED) {
                        binding.timerView.root.visibility = if (it == TimerVisibility.SHOW) View.VISIBLE else View.GONE
                    }
                }
            }
            launch {
                // A signed-in user's links, each opened once; the institutional login's waits for the onboarding.
                combine(viewModel.user, deeplinkHandler.deeplinkAction) { user, link -> link?.takeIf { user != null } }.filterNotNull().collect {
                    viewModel.onDeeplinkAction(it)
                    if (it !is DeeplinkAction.DktRedirect) deeplinkHandler.reset()
                }
            }
            viewModel.actions.collect { handle(it, layoutManager) }
        }
    }

    private fun handle(action: LearnAction, layoutManager: LinearLayoutManager) {
        when (action) {
            is LearnAction.ShowTabSelected -> binding.timerContainer.getTabAt(action.index)?.let {
                isSelectingTab = true
                it.select()
                isSelectingTab = false
            }
            is LearnAction.ScrollToTop -> binding.tabsGuideline.scrollToPosition(0)
            is LearnAction.ScrollToItem -> {
                viewModel.onAutomaticScrollStarted()
                layoutManager.scrollToPositionWithOffset(action.index, 0)
            }
            is LearnAction.PromotionCodeRedeemed ->
                Toast.makeText(requireContext(), R.string.learn_promotion_code_redeemed, Toast.LENGTH_LONG).show()
            is LearnAction.ShowError -> Toast.makeText(requireContext(), action.message, Toast.LENGTH_LONG).show()
            is LearnAction.ShowInfo -> requireActivity().startShopActivity(ShopActivityStartDestination.Info(action.infoType))
            is LearnAction.OpenSales -> requireActivity().startShopActivity(ShopActivityStartDestination.Sales(action.salesMode))
            is LearnAction.OpenLesson -> requireActivity().startLessonActivity(LessonArguments(action.lesson.id, action.lesson.type))
            is LearnAction.OpenLevelTest ->
                requireActivity().startLessonActivity(LessonArguments(lessonType = LessonType.LEVEL_TEST, level = action.level))
            LearnAction.OpenLevelChooser -> NavHostFragment.findNavController(this).navigate(
                R.id.openLevelChooser,
                bundleOf(LevelChooserFragment.ARG_MODE to LevelChooserMode.ChangeLevel(isSetDefaultLevelNeeded = false))
            )
            is LearnAction.OpenScreen -> {
                val tabs = ActivityCompat.requireViewById<BottomNavigationView>(requireActivity(), R.id.bottomNavigation)
                tabs.menu.findItem(resources.getIdentifier(action.screen, "id", requireContext().packageName))?.let { tabs.selectedItemId = it.itemId }
                    ?: Toast.makeText(requireContext(), R.string.deeplink_unsupported, Toast.LENGTH_LONG).show()
            }
            LearnAction.OpenInstitutionalLogin -> startActivity(Intent(requireContext(), OnboardingActivity::class.java))
            else -> Unit
        }
    }

    /** The title of the section heading at [index], if the list holds one there. */
    private fun List<LevelContentItem>.sectionTitle(index: Int) = (getOrNull(index) as? LevelContentItem.Section)?.group?.title

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
        viewModel.syncTimer()
    }

    override fun onPause() {
        viewModel.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        viewModel.onViewDestroyed()
        super.onDestroyView()
    }

    /** The lesson map: section headings (item_lesson_group), lessons and the level test (item_lesson). */
    private inner class LevelContentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<LevelContentItem> = emptyList()

        fun submit(items: List<LevelContentItem>) {
            this.items = items
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun getItemViewType(position: Int) = if (items[position] is LevelContentItem.Section) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = if (viewType == 0) {
                DataBindingUtil.inflate<LessonGroupBinding>(inflater, R.layout.item_lesson_group, parent, false).root
            } else {
                inflater.inflate(R.layout.item_lesson, parent, false)
            }
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val view = holder.itemView
            if (item is LevelContentItem.Section) {
                DataBindingUtil.getBinding<LessonGroupBinding>(view)!!.run {
                    setVariable(BR.item, item.group)
                    executePendingBindings()
                }
                return
            }
            view.setOnClickListener { viewModel.onItemClicked(item) }
            val title = view.requireViewById<TextView>(R.id.lessonTitle)
            val status = view.requireViewById<TextView>(R.id.lessonStatus)
            when (item) {
                is LevelContentItem.Lesson -> {
                    title.text = item.title
                    status.text = when {
                        item.isLocked -> getString(R.string.learn_lesson_locked)
                        item.progress == null -> ""
                        else -> getString(R.string.learn_lesson_progress, item.progress.solvedExercises, item.progress.exerciseCount)
                    }
                    if (item.animateLockIcon) {
                        status.animate().translationX(8f).setDuration(150).withEndAction {
                            status.translationX = 0f
                            viewModel.onLockIconAnimated(item)
                        }
                    }
                }
                is LevelContentItem.LevelTest -> {
                    title.setText(R.string.learn_level_test)
                    status.text = if (item.isLocked) getString(R.string.learn_lesson_locked) else ""
                }
                is LevelContentItem.Section -> Unit
            }
        }
    }

    companion object {
        /** The fragment result that hands a promotion code to redeem, under [PROMOTION_CODE_KEY]. */
        const val PROMOTION_CODE_REQUEST_KEY = "PROMOTION_CODE_REQUEST_KEY"
        const val PROMOTION_CODE_KEY = "PROMOTION_CODE_KEY"
    }
}
