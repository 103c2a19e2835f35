/*
 * Abstract base for screen fragments: it gets an injected view model factory and navigator, and
 * each subclass supplies its own ScreenViewModel. navigate passes this fragment to the navigator.
 * Once a view is created, a view model observer and an event observer are launched for it.
 */
package com.belriria.student.architecture.base

import android.os.Bundle
import android.view.View
import androidx.navigation.NavDirections
import base.ScreenViewModel
import architecture.FragmentViewModelObserver
import architecture.LoadingHandler
import architecture.FragmentEventObserver
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import navigation.AppNavigator
import util.FragmentLaunchUtils
import viewmodel.ViewModelFactory

abstract class BaseFragment : DaggerFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var navigator: AppNavigator

    abstract val viewModel: ScreenViewModel

    fun navigate(directions: NavDirections) = navigator.navigate(this, directions)

    /**
     * A true value calls showLoading and a false value calls hideLoading on the host activity. If
     * the activity is not a LoadingHandler, values are still collected but ignored.
     * requireActivity throws if the fragment is detached when a value arrives.
     */
    fun bindLoading(isLoading: StateFlow<Boolean>) {
        FragmentLaunchUtils.launch(this) {
            isLoading.collect {
                (requireActivity() as? LoadingHandler)?.let { loadingHandler ->
                    if (it) {
                        loadingHandler.showLoading()
                    } else {
                        loadingHandler.hideLoading()
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupObservers()
    }

    private fun setupObservers() {
        // Both observers start again for every new view, each given this fragment.
        FragmentLaunchUtils.launch(this, FragmentViewModelObserver(this))
        FragmentLaunchUtils.launch(this, FragmentEventObserver(this))
    }
}
