/*
 * Drives a pronunciation exercise. Clicks and record-button touches go to the view model, and the
 * fragment renders what the view model emits: the flash card's texts, the slow-mode flag, whether
 * the permission blocker covers the content, the recognizer's state and one-off actions. The
 * microphone permission is requested on each view creation, and its answer is passed on as a
 * PermissionState. Each resume is reported to the view model.
 */
package com.belriria.student.feature.dashboard.learning.exercise.pronunciation

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import app.permission.PermissionState
import app.pronunciation.PronunciationAction
import app.pronunciation.PronunciationContract
import app.pronunciation.PronunciationViewModel
import app.pronunciation.SrTouchEvent
import com.belriria.student.R
import com.belriria.student.feature.dashboard.learning.exercise.common.BaseExerciseFragment
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import lesson.shared.LessonSharedViewModel
import speechrecognizer.SpeechRecognizerState
import util.FragmentLaunchUtils

/**
 * A pronunciation exercise in the lesson player: the expression to say, its reference audio
 * (slowly if asked), and the record button the learner holds while saying it; what was heard is
 * evaluated at once. Without the microphone permission a blocker leads to the app's settings.
 */
class PronunciationFragment : BaseExerciseFragment<PronunciationContract>() {

    override val viewModel: PronunciationContract by viewModels<PronunciationViewModel> { viewModelFactory }

    override val exerciseViewModel: PronunciationContract get() = viewModel

    @Inject
    override lateinit var sharedViewModel: LessonSharedViewModel

    /**
     * Registered at construction, because the activity result API refuses registrations made after
     * the fragment is created.
     */
    private val microphonePermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        viewModel.onPermissionStateChanged(if (granted) PermissionState.GRANTED else PermissionState.DENIED)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_pronunciation, container, false)

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.onAudioPlayerReady()
        val status = view.requireViewById<TextView>(R.id.pronunciationStatus)
        val slowMode = view.requireViewById<CheckBox>(R.id.pronunciationSlowMode)
        view.requireViewById<View>(R.id.pronunciationPlayButton).setOnClickListener { viewModel.onPlayButtonClicked() }
        slowMode.setOnCheckedChangeListener { _, slow -> viewModel.setSlowMode(slow) }
        view.requireViewById<View>(R.id.pronunciationSettingsButton).setOnClickListener { viewModel.navigateToSettings() }
        // Pressing starts recording and releasing stops it. ACTION_CANCEL also counts as a
        // release, so recording does not stay on when a parent takes over the gesture. Moves are
        // ignored.
        view.requireViewById<View>(R.id.pronunciationRecordButton).setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> viewModel.onRecordButtonTouch(SrTouchEvent.Down)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> viewModel.onRecordButtonTouch(SrTouchEvent.Up)
            }
            // Every event is consumed. Returning false on ACTION_DOWN would stop the rest of the
            // gesture, including the ACTION_UP, from reaching this listener. The button's own
            // click handling never runs, hence the accessibility suppression.
            true
        }
        // Asked on every view creation; the answer arrives through the callback registered above.
        microphonePermission.launch(Manifest.permission.RECORD_AUDIO)
        FragmentLaunchUtils.launch(this) {
            launch {
                viewModel.flashCardModel.filterNotNull().collect {
                    view.requireViewById<TextView>(R.id.pronunciationExpression).text = it.expression.expression
                    view.requireViewById<TextView>(R.id.pronunciationTranslation).text = it.expression.translatedExpression
                }
            }
            // The view model's flag is mirrored into the box. When it differs, the checked-change
            // listener fires and hands the same value back to setSlowMode.
            launch { viewModel.isSlowModeEnabled().collect { if (slowMode.isChecked != it) slowMode.isChecked = it } }
            launch {
                viewModel.shouldShowBlockerView.collect {
                    view.requireViewById<View>(R.id.pronunciationBlocker).visibility = if (it) View.VISIBLE else View.GONE
                    view.requireViewById<View>(R.id.pronunciationContent).visibility = if (it) View.GONE else View.VISIBLE
                }
            }
            launch {
                // Only recording and a recognised result change the status text. Other states
                // leave whatever the last action wrote.
                viewModel.getSpeechRecognizerState().collect {
                    when (it) {
                        SpeechRecognizerState.Recording -> status.setText(R.string.pronunciation_listening)
                        is SpeechRecognizerState.Result -> status.text = it.value
                        else -> Unit
                    }
                }
            }
            // Collected in the outer coroutine after the child launches, so it runs alongside them
            // and suspends for as long as actions emits.
            viewModel.actions.collect { action ->
                when (action) {
                    PronunciationAction.Idle -> status.setText(R.string.pronunciation_hold_to_speak)
                    // The fragment itself turns a filled exercise into the evaluation request.
                    PronunciationAction.ExerciseFilled -> viewModel.onEvaluationRequested()
                    PronunciationAction.Retry -> status.setText(R.string.pronunciation_try_again)
                    is PronunciationAction.ShowError ->
                        status.text = getString(R.string.pronunciation_language_unavailable, getString(action.languageNameRes))
                    // Opens this app's system details page, where the microphone permission can be
                    // granted.
                    PronunciationAction.Settings -> startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null))
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one, and not only after a visit to the
        // settings page.
        viewModel.onSettingsReturned()
    }

    override fun onDestroy() {
        // On a configuration change the view model survives, so the recognizer is kept for the
        // recreated fragment. It is destroyed only when the fragment goes for good. This check
        // must run before super.onDestroy.
        if (!requireActivity().isChangingConfigurations) viewModel.destroyRecognizer()
        super.onDestroy()
    }
}
