package app.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import com.belriria.student.BR;
import com.belriria.student.feature.dashboard.learning.exercise.fill_the_gap.model.YouTubeVideo;
import kotlinx.coroutines.flow.StateFlow;
import youtubeplayer.YouTubePlayerView;
import youtubeplayer.YouTubePlayerViewModel;

/**
 * Binding of the youtube_player_view include, written as the data-binding generator writes it: the
 * player cues the view model's video and plays or pauses as the view model says; a tap on it is
 * reported to the view model as play or pause.
 */
public class YoutubePlayerViewBinding extends DirtyFlagsBinding {

    @NonNull
    public final YouTubePlayerView youTubePlayerView;

    @Nullable
    protected YouTubePlayerViewModel mViewModel;

    // Dirty flags: 0x1 youTubeVideo, 0x2 isVideoPlaying (the observed flows, local fields 0 and 1), 0x4
    // viewModel, 0x8 all.

    public YoutubePlayerViewBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private YoutubePlayerViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2, 0x8);
        this.youTubePlayerView = (YouTubePlayerView) bindings[0];
        this.youTubePlayerView.setTag(null);
        this.youTubePlayerView.setOnClickListener(view -> {
            YouTubePlayerViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setVideoPlaying(!youTubePlayerView.isPlaying());
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Nullable
    public YouTubePlayerViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable YouTubePlayerViewModel viewModel) {
        mViewModel = viewModel;
        changed(0x4, BR.viewModel);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != BR.viewModel) return false;
        setViewModel((YouTubePlayerViewModel) variable);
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
        YouTubePlayerViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0xd) != 0) {
            StateFlow<YouTubeVideo> video = viewModel == null ? null : viewModel.youTubeVideo();
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, video);
            youTubePlayerView.cueVideo(video == null ? null : video.getValue());
        }
        // Read after the cue, which leaves the player paused.
        if ((dirtyFlags & 0xf) != 0) {
            StateFlow<Boolean> playing = viewModel == null ? null : viewModel.isVideoPlaying();
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, playing);
            if (safeUnbox(playing == null ? null : playing.getValue())) {
                youTubePlayerView.play();
            } else {
                youTubePlayerView.pause();
            }
        }
    }
}
