package com.belriria.student.architecture.base

import Dd.B0_2
import android.os.Bundle
import android.view.View
import architecture.FlashCardModelSource
import architecture.FragmentViewModelObserver
import architecture.LoadingHandler
import architecture.UserMapper
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import navigation.AppNavigator
import util.FragmentLaunchUtils
import viewmodel.ViewModelFactory

abstract class BaseFragment : DaggerFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var navigator: AppNavigator

    abstract fun getViewModel(): FlashCardModelSource

    /**
     * Each emitted value shows or hides loading. Values are dropped when the activity is not a
     * LoadingHandler, and requireActivity throws if the fragment is detached.
     */
    fun bindLoading(isLoading: B0_2<Boolean>) {
        FragmentLaunchUtils.launch(this) {
            isLoading.d {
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
        // Both observers start again for every new view, each given this fragment and null.
        FragmentLaunchUtils.launch(this, FragmentViewModelObserver(this, null))
        FragmentLaunchUtils.launch(this, UserMapper(this, null))
    }
}
