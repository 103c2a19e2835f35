/*
 * Shows the profile and carries out the profile view model's actions. onCreateView binds the
 * layout and wires the toolbar menu. It reports on every scroll whether the bottom is reached, and
 * makes the review button open its sheet. onViewCreated drives that button's visibility and
 * collects actions. onStart and onStop are passed on so the view model knows when the screen is
 * visible.
 */
package com.belriria.student.feature.dashboard.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import app.binding.DashboardBinding
import app.ui.util.ViewCallbackAdapter
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dashboard.profile.ProfileAction
import dashboard.profile.ProfileViewModel
import dashboard.profile.ProfileViewModelImpl
import kotlinx.coroutines.launch
import util.FragmentLaunchUtils
import visibility.TimerVisibility

/**
 * The Profile tab: binds the profile through DashboardBinding; the toolbar's item and the settings
 * row open the settings list, the leave-review button (while the view model shows it) opens the review
 * sheet, and the missing-feature items tell what the account lacks.
 */
class ProfileFragment : BaseFragment() {

    override val viewModel: ProfileViewModel by viewModels<ProfileViewModelImpl> { viewModelFactory }

    /**
     * lateinit: set in onCreateView, so reading it earlier throws.
     */
    private lateinit var binding: DashboardBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        binding.toolbar.inflateMenu(R.menu.profile_menu)
        binding.toolbar.setOnMenuItemClickListener(ViewCallbackAdapter(this))
        // canScrollVertically(1) is false once nothing remains below, so the view model hears true
        // exactly when the scroll view rests at its bottom.
        binding.scrollView.setOnScrollChangeListener { view: NestedScrollView, _: Int, _: Int, _: Int, _: Int ->
            viewModel.setScrolledToBottom(!view.canScrollVertically(1))
        }
        binding.root.requireViewById<View>(R.id.leaveReviewButton).setOnClickListener {
            NavHostFragment.findNavController(this).navigate(R.id.leaveReviewFragment)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val leaveReviewButton = view.requireViewById<View>(R.id.leaveReviewButton)
        FragmentLaunchUtils.launch(this) {
            launch {
                viewModel.getLeaveReviewButtonVisibility().collect {
                    // UNINITIALIZED leaves the button as the layout inflated it. SHOW makes it
                    // visible, and any other state removes it from the layout.
                    if (it != TimerVisibility.UNINITIALIZED) {
                        leaveReviewButton.visibility = if (it == TimerVisibility.SHOW) View.VISIBLE else View.GONE
                    }
                }
            }
            viewModel.actions.collect { handle(it) }
        }
    }

    private fun handle(action: ProfileAction) {
        when (action) {
            // Nothing on this screen waits for a retry or for the tooltip's end.
            ProfileAction.Retry, ProfileAction.TooltipDismissed -> Unit
            ProfileAction.Close -> NavHostFragment.findNavController(this).popBackStack()
            ProfileAction.OpenSettings -> NavHostFragment.findNavController(this).navigate(R.id.settingsFragment)
            is ProfileAction.ShowInfo -> MaterialAlertDialogBuilder(requireContext())
                .setMessage(R.string.profile_missing_feature)
                .setPositiveButton(android.R.string.ok, null)
                .show()
            is ProfileAction.LevelProgress -> binding.userInfoHeader.ringLottieView.progress = action.to
            ProfileAction.Tooltip -> {
                // The tooltip is a toast, so the view model is told it was dismissed right away,
                // not when the toast goes.
                Toast.makeText(requireContext(), R.string.profile_settings_tooltip, Toast.LENGTH_LONG).show()
                viewModel.onTooltipDismissed()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Forwarded after the base class has started.
        viewModel.onStart()
    }

    override fun onStop() {
        // The view model hears onStop before the base class stops, the reverse of onStart's order.
        viewModel.onStop()
        super.onStop()
    }
}
