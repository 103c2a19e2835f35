/*
 * Shows a two-button bottom sheet for one ChoiceType and reports the answer. onCreateView passes
 * the type from the arguments to the view model and fills the title and text. onViewCreated reads
 * the type back from the view model to set up the buttons, whose clicks go to the view model. The
 * view model answers with actions, and handle carries them out: returning a Choice as a fragment
 * result, dismissing, logging out, clearing the cache, or opening the store, settings, a web page
 * or the notification permission request.
 */
package com.belriria.student.feature.choice_dialog

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import app.binding.ChoiceBinding
import app.binding.LoadingButtonBinding
import button.ButtonStyle
import choice_dialog.ChoiceContract
import choice_dialog.ChoiceFragmentArgs
import choice_dialog.subscribeToShouldBeCancellable
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseBottomSheetDialogFragment
import com.belriria.student.feature.onboarding.OnboardingActivity
import kotlinx.coroutines.launch
import util.FragmentLaunchUtils

/**
 * The two-button choice dialog for the [ChoiceType] in its arguments. An answer goes back to the
 * screen that opened it as a fragment result under [REQUEST_KEY], key [CHOICE].
 */
class ChoiceFragment : BaseBottomSheetDialogFragment() {

    override val viewModel: ChoiceContract by viewModels<ChoiceViewModelImpl> { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Missing arguments throw.
        val choiceType = ChoiceFragmentArgs.fromBundle(requireArguments()).args
        viewModel.showChoiceType(choiceType)
        val binding = DataBindingUtil.inflate<ChoiceBinding>(inflater, R.layout.fragment_choice, container, false)
        binding.label.setText(choiceType.titleRes)
        binding.root.requireViewById<TextView>(R.id.choiceDescription).setText(choiceType.descriptionRes)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must be non-null or !! throws. onCreateView has already passed the type to
        // showChoiceType before this runs.
        val choiceType = viewModel.mode.value!!
        // Non-null because onCreateView inflated this view through DataBindingUtil.
        val binding = DataBindingUtil.getBinding<ChoiceBinding>(view)!!
        val primary = button(binding.firstButton, choiceType.primaryButtonRes, ButtonStyle.PRIMARY) { viewModel.onPrimaryButtonClicked() }
        val secondary = button(binding.secondButton, choiceType.secondaryButtonRes, ButtonStyle.SECONDARY) { viewModel.onSecondaryButtonClicked() }
        FragmentLaunchUtils.launch(this) {
            launch { subscribeToShouldBeCancellable(this@ChoiceFragment) }
            launch {
                viewModel.loadingState.collect {
                    // Each state marks at most one button as loading. PRIMARY_BUTTON_LOADING sets
                    // the primary and clears the secondary, and NOT_LOADING clears both.
                    primary.setIsLoading(it == LoadingState.PRIMARY_BUTTON_LOADING)
                    secondary.setIsLoading(it == LoadingState.SECONDARY_BUTTON_LOADING)
                }
            }
            viewModel.actions.collect { handle(it) }
        }
    }

    /**
     * Fills one loading button and returns it, so its loading state can be set later.
     */
    private fun button(button: LoadingButtonBinding, textRes: Int, style: ButtonStyle, onClick: () -> Unit) =
        button.apply {
            setText(getString(textRes))
            setStyle(style)
            setIsEnabled(true)
            setOnClick(onClick)
        }

    private fun handle(action: ChoiceViewModelAction) {
        when (action) {
            is ChoiceViewModelAction.ChoiceSelected -> {
                // The result goes out before dismissal, under REQUEST_KEY, with the Choice under
                // CHOICE. Choice is Parcelable, so it fits in the bundle.
                setFragmentResult(REQUEST_KEY, bundleOf(CHOICE to action.choice))
                dismiss()
            }
            is ChoiceViewModelAction.ChoiceCancelled -> setFragmentResult(REQUEST_KEY, bundleOf(CHOICE to action.choice))
            // Closes without sending any result.
            ChoiceViewModelAction.Dismiss -> dismiss()
            // The view model gets the activity from here to log out; success comes back as
            // LogoutSucceeded.
            ChoiceViewModelAction.Logout -> viewModel.onLogout(requireActivity())
            // Clearing the task leaves the onboarding as the only activity.
            ChoiceViewModelAction.LogoutSucceeded -> startActivity(
                Intent(requireContext(), OnboardingActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
            ChoiceViewModelAction.ClearCache -> {
                // listFiles gives null when the directory cannot be read, and then nothing is
                // deleted. Otherwise each entry is deleted with its contents.
                requireContext().cacheDir.listFiles()?.forEach { it.deleteRecursively() }
                dismiss()
            }
            is ChoiceViewModelAction.OpenPlayStore ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${action.packageName}")))
            is ChoiceViewModelAction.OpenSrServiceSettings ->
                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${action.packageName}")))
            // The runtime notification permission exists only from Android 13 (TIRAMISU); below
            // that, nothing is requested. The request code 0 is not read anywhere in this class.
            ChoiceViewModelAction.RequestPushNotifications ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
            is ChoiceViewModelAction.OpenUrl -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action.url)))
        }
    }

    override fun onResume() {
        super.onResume()
        // The view model hears every resume, for example on coming back from the store or settings
        // screen opened here.
        viewModel.onResume()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Called when the sheet is dismissed without an answer, such as by back or an outside tap,
        // when cancelling is allowed.
        viewModel.onCancel()
    }

    companion object {
        /**
         * Callers listen under this key and read the Choice under CHOICE.
         */
        const val REQUEST_KEY = "CHOICE_REQUEST_KEY"
        const val CHOICE = "CHOICE"
    }
}
