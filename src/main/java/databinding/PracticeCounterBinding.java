package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import app.binding.DirtyFlagsBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.robinhood.ticker.TickerView;

/**
 * Binding of practice_counter, written as the data-binding generator writes it: one of the practice
 * hub's expression counters, its number in a ticker under its label; the header's also has its
 * progress animation.
 */
public class PracticeCounterBinding extends DirtyFlagsBinding {

    @NonNull
    public final LottieAnimationView animation;

    @NonNull
    public final TickerView ticker;

    @NonNull
    public final TextView labelView;

    private String count;
    private String label;

    // Dirty flags: 0x1 count, 0x2 label, 0x4 all.

    public PracticeCounterBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private PracticeCounterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, 0x4);
        this.animation = (LottieAnimationView) bindings[1];
        this.ticker = (TickerView) bindings[2];
        this.labelView = (TextView) bindings[3];
        this.ticker.setTag(null);
        this.labelView.setTag(null);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setCount(String count) {
        this.count = count;
        setDirty(0x1);
        requestRebind();
    }

    public void setLabel(String label) {
        this.label = label;
        setDirty(0x2);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        if ((dirtyFlags & 0x5) != 0) {
            ticker.setText(count);
        }
        if ((dirtyFlags & 0x6) != 0) {
            labelView.setText(label);
        }
    }
}
