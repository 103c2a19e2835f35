/*
 * Abstract base for bottom sheet dialog fragments: it gets an injected view model factory and
 * navigator, and each subclass supplies its own ScreenViewModel. onCreateDialog requires a
 * BottomSheetDialog and attaches a show listener that is given the dialog and this fragment;
 * onDestroyView clears that listener again. Each time a view is created, a view model observer and
 * an event observer are launched through FragmentLaunchUtils. Every sheet uses the
 * BottomSheetDialogTheme style.
 */
package com.belriria.student.architecture.base

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import base.ScreenViewModel
import com.belriria.student.R
import architecture.BottomSheetEventObserver
import architecture.BottomSheetShowListener
import architecture.BottomSheetViewModelObserver
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.belriria.student.di.base.DaggerBottomSheetDialogFragment
import javax.inject.Inject
import navigation.AppNavigator
import util.FragmentLaunchUtils
import viewmodel.ViewModelFactory

abstract class BaseBottomSheetDialogFragment : DaggerBottomSheetDialogFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var navigator: AppNavigator

    abstract val viewModel: ScreenViewModel

    companion object {
        @JvmStatic
        fun DialogFragment.setDialogCancelable(cancelable: Boolean) {
            isCancelable = cancelable
            val bottomSheetDialog = dialog ?: return
            val bottomSheetView = bottomSheetDialog.findViewById<FrameLayout>(
                com.google.android.material.R.id.design_bottom_sheet
            ) ?: return
            BottomSheetBehavior.from(bottomSheetView).isHideable = cancelable
        }
    }

    final override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    @SuppressLint("RestrictedApi", "VisibleForTests")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This cast throws ClassCastException if the parent dialog is not a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener(BottomSheetShowListener(dialog, this))
        return dialog
    }

    override fun onDestroyView() {
        // The listener set in onCreateDialog holds this fragment, so it is removed before the view
        // is torn down and the dialog no longer refers to the fragment.
        dialog?.setOnShowListener(null)

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupObservers()
    }

    private fun setupObservers() {
        FragmentLaunchUtils.launch(this, BottomSheetViewModelObserver(this))
        FragmentLaunchUtils.launch(this, BottomSheetEventObserver(this))
    }
}
