/*
 * Connects the player's three views to AudioPlayerViewModel in both directions. executeBindings
 * reads the dirty flags and, for each group that is set, registers the matching StateFlow on its
 * local field and copies its value into the view. onFieldChange then turns a later emission of
 * that flow into its own flag bit. The listeners set up in the constructor send clicks, checks and
 * drags back to the view model, and they read mViewModel at call time.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import app.audioplayer.AudioPlayerViewModel;
import app.audioplayer.PlayerState;
import com.belriria.student.BR;
import kotlinx.coroutines.flow.StateFlow;
import playback.PlaybackState;

/**
 * Binding of the audio_player_view include, written as the data-binding generator writes it: the
 * play/pause button, enabled as the view model says, the seekbar (0..1000 of the track), shown as
 * the view model says and following the playback; dragging it is reported to the view model; and the
 * slow-audio switch, which plays the track slowly while checked.
 */
public class AudioPlayerViewBinding extends DirtyFlagsBinding {

    @NonNull
    public final ImageButton playButton;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final CheckBox slowModeCheckBox;

    /**
     * The listeners read this on every event, so they follow a later setViewModel and do nothing
     * while it is null.
     */
    @Nullable
    protected AudioPlayerViewModel mViewModel;

    // Dirty flags: 0x1 isPlaybackButtonEnabled, 0x2 showSeekbarForPlayer, 0x4 playerState, 0x8 isSlowModeEnabled
    // (the observed flows, local fields 0 to 3), 0x10 viewModel, 0x20 all.

    public AudioPlayerViewBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects four slots, and the constructor reads slots 1 to 3 as the three
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private AudioPlayerViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 matches the four flows registered in executeBindings as local fields 0 to 3.
        super(bindingComponent, root, 4, 0x20);
        this.playButton = (ImageButton) bindings[1];
        this.seekBar = (SeekBar) bindings[2];
        this.slowModeCheckBox = (CheckBox) bindings[3];
        // Clears the tags that mapBindings used to find these views.
        this.playButton.setTag(null);
        this.seekBar.setTag(null);
        this.slowModeCheckBox.setTag(null);
        this.slowModeCheckBox.setOnCheckedChangeListener((view, checked) -> {
            AudioPlayerViewModel viewModel = mViewModel;
            // The comparison keeps setChecked in executeBindings from echoing back: when the flow
            // already holds the new state, setSlowMode is not called.
            if (viewModel != null && checked != viewModel.isSlowModeEnabled().getValue()) {
                viewModel.setSlowMode(checked);
            }
        });
        this.playButton.setOnClickListener(view -> {
            AudioPlayerViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.onPlaybackButtonClicked();
            }
        });
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                AudioPlayerViewModel viewModel = mViewModel;
                // setProgress in executeBindings also reaches this callback, so the fromUser check
                // lets only drags through to the view model.
                if (viewModel != null && fromUser) {
                    viewModel.setUserSeekProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                AudioPlayerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // While this flag is true, executeBindings leaves the seekbar position alone.
                    viewModel.setUserInputInProgress(true);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                AudioPlayerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.setUserInputInProgress(false);
                }
            }
        });
        setRootTag(root);
        // Starts with every flag dirty, so the first pass binds all four groups.
        invalidateAll();
    }

    @Nullable
    public AudioPlayerViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable AudioPlayerViewModel viewModel) {
        mViewModel = viewModel;
        // Every group mask in executeBindings includes 0x10, so a new view model makes all four
        // flows be read and registered again.
        changed(0x10, BR.viewModel);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // viewModel is the only variable this binding accepts.
        if (variableId != BR.viewModel) return false;
        setViewModel((AudioPlayerViewModel) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != BR._all) return false;
        // Turns the field id into its flag; for example, a playerState emission on field 2 sets
        // 0x4.
        setDirty(1L << localFieldId);
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        AudioPlayerViewModel viewModel = mViewModel;
        // 0x31 is all (0x20), viewModel (0x10) or isPlaybackButtonEnabled (0x1); the other three
        // masks follow the same pattern with 0x2, 0x4 and 0x8.
        if ((dirtyFlags & 0x31) != 0) {
            StateFlow<Boolean> enabled = viewModel == null ? null : viewModel.isPlaybackButtonEnabled();
            // Registering on field 0 ties later emissions to the 0x1 flag through onFieldChange.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, enabled);
            // safeUnbox turns a missing value into false, so without a view model the button is
            // disabled.
            playButton.setEnabled(safeUnbox(enabled == null ? null : enabled.getValue()));
        }
        if ((dirtyFlags & 0x32) != 0) {
            StateFlow<Boolean> show = viewModel == null ? null : viewModel.getShowSeekbarForPlayer();
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, show);
            seekBar.setVisibility(safeUnbox(show == null ? null : show.getValue()) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x34) != 0) {
            StateFlow<PlayerState> state = viewModel == null ? null : viewModel.getPlayerState();
            ViewDataBindingKtx.updateStateFlowRegistration(this, 2, state);
            // Any state other than PLAYING, including no state at all, shows the play icon.
            boolean playing = state != null && state.getValue().getPlaybackState() == PlaybackState.PLAYING;
            playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
            // The seekbar shows where the playback is, unless the user is dragging it.
            if (state != null && state.getValue().getDuration() > 0 && !viewModel.isUserInputInProgress().getValue()) {
                // The progress is computed in long so the product cannot overflow int, and the
                // duration check rules out division by zero; a position of 30000 in a duration of
                // 120000 gives 250.
                seekBar.setProgress((int) (1000L * state.getValue().getPosition() / state.getValue().getDuration()));
            }
        }
        if ((dirtyFlags & 0x38) != 0) {
            StateFlow<Boolean> slow = viewModel == null ? null : viewModel.isSlowModeEnabled();
            ViewDataBindingKtx.updateStateFlowRegistration(this, 3, slow);
            // setChecked calls the checkbox listener, which drops the call when the value matches
            // the flow.
            slowModeCheckBox.setChecked(safeUnbox(slow == null ? null : slow.getValue()));
        }
    }
}
