package app.binding;

import android.view.View;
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
 * play/pause button, enabled as the view model says, and the seekbar (0..1000 of the track), shown
 * as the view model says; dragging it is reported to the view model.
 */
public class AudioPlayerViewBinding extends DirtyFlagsBinding {

    @NonNull
    public final ImageButton playButton;

    @NonNull
    public final SeekBar seekBar;

    @Nullable
    protected AudioPlayerViewModel mViewModel;

    // Dirty flags: 0x1 isPlaybackButtonEnabled, 0x2 showSeekbarForPlayer, 0x4 playerState (the observed flows,
    // local fields 0 to 2), 0x8 viewModel, 0x10 all.

    public AudioPlayerViewBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private AudioPlayerViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3, 0x10);
        this.playButton = (ImageButton) bindings[1];
        this.seekBar = (SeekBar) bindings[2];
        this.playButton.setTag(null);
        this.seekBar.setTag(null);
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
                if (viewModel != null && fromUser) {
                    viewModel.setUserSeekProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                AudioPlayerViewModel viewModel = mViewModel;
                if (viewModel != null) {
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
        invalidateAll();
    }

    @Nullable
    public AudioPlayerViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable AudioPlayerViewModel viewModel) {
        mViewModel = viewModel;
        changed(0x8, BR.viewModel);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != BR.viewModel) return false;
        setViewModel((AudioPlayerViewModel) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != BR._all) return false;
        setDirty(1L << localFieldId);
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        AudioPlayerViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x19) != 0) {
            StateFlow<Boolean> enabled = viewModel == null ? null : viewModel.isPlaybackButtonEnabled();
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, enabled);
            playButton.setEnabled(safeUnbox(enabled == null ? null : enabled.getValue()));
        }
        if ((dirtyFlags & 0x1a) != 0) {
            StateFlow<Boolean> show = viewModel == null ? null : viewModel.getShowSeekbarForPlayer();
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, show);
            seekBar.setVisibility(safeUnbox(show == null ? null : show.getValue()) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x1c) != 0) {
            StateFlow<PlayerState> state = viewModel == null ? null : viewModel.getPlayerState();
            ViewDataBindingKtx.updateStateFlowRegistration(this, 2, state);
            boolean playing = state != null && state.getValue().getPlaybackState() == PlaybackState.PLAYING;
            playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }
}
