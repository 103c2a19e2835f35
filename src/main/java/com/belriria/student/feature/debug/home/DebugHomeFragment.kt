/*
 * Binds the debug home's layout: six buttons each call one view model method, and four
 * subscriptions run in the scope that FragmentLaunchUtils.launch gives. The user's full name, the
 * copy toast flag and the navigation direction are each collected in their own coroutine, since
 * collect does not return. subscribeToActions runs last in the same scope.
 */
package com.belriria.student.feature.debug.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import debug.home.DebugHomeView
import debug.home.DebugHomeViewModel
import debug.home.subscribeToActions
import kotlinx.coroutines.launch
import util.FragmentLaunchUtils

/**
 * The debug home: the signed-in user's name, and buttons that copy the app's version, open the
 * sales paywall, Pro welcome, the demo and grammar lessons, and the debug lesson picker.
 */
internal class DebugHomeFragment : BaseFragment() {

    /**
     * Declared as the DebugHomeView interface but created as DebugHomeViewModel by the shared
     * viewModelFactory.
     */
    override val viewModel: DebugHomeView by viewModels<DebugHomeViewModel> { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_debug_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireViewById throws IllegalArgumentException when the layout lacks the id, so each of
        // these buttons must exist in fragment_debug_home.
        view.requireViewById<View>(R.id.debugCopyVersionButton).setOnClickListener { viewModel.copyVersionInfo() }
        view.requireViewById<View>(R.id.debugSalesButton).setOnClickListener { viewModel.openSales() }
        view.requireViewById<View>(R.id.debugProWelcomeButton).setOnClickListener { viewModel.openProWelcome() }
        view.requireViewById<View>(R.id.debugAudioVideoLessonButton).setOnClickListener { viewModel.openAudioVideoLesson() }
        view.requireViewById<View>(R.id.debugGrammarLessonButton).setOnClickListener { viewModel.openGrammarLesson() }
        view.requireViewById<View>(R.id.debugLessonsButton).setOnClickListener { viewModel.openDebugLessons() }
        FragmentLaunchUtils.launch(this) {
            // Looks the name view up again on every emitted user and shows its fullName.
            launch { viewModel.user.collect { view.requireViewById<TextView>(R.id.debugUserName).text = it.fullName } }
            launch {
                viewModel.showCopySuccessToast.collect {
                    // Each true emission shows one short toast; a false one shows nothing.
                    if (it) Toast.makeText(requireContext(), R.string.debug_version_copied, Toast.LENGTH_SHORT).show()
                }
            }
            launch { viewModel.navigationDirection.collect { navigate(it) } }
            subscribeToActions()
        }
    }
}
