/*
 * Wraps a MaterialButton and a ProgressBar. Each setter stores a value and marks its dirty flag
 * through changed. executeBindings then reads the flags and re-applies only the view properties
 * that depend on them. Clicks are forwarded to whatever mOnClick holds at click time.
 */
package app.binding;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import button.ButtonStyle;
import com.belriria.student.BR;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import kotlin.jvm.functions.Function0;

/**
 * Binding of the loading_button include, written as the data-binding generator writes it: a button
 * that shows a progress wheel instead of its text while loading, and takes no clicks then.
 */
public class LoadingButtonBinding extends DirtyFlagsBinding {

    @NonNull
    public final MaterialButton button;

    @NonNull
    public final ProgressBar progress;

    private String mText;
    /**
     * The setters take boxed values, so null means unset. executeBindings treats a null isLoading
     * as false, a null isEnabled or upgradeActionVisible as true, and a null withFrame as false.
     */
    private Boolean mIsEnabled;
    private Boolean mIsLoading;
    private ButtonStyle mStyle;
    /**
     * While this is null, a click does nothing.
     */
    private Function0<?> mOnClick;
    private Boolean mUpgradeActionVisible;
    private Boolean mWithFrame;

    // Dirty flags: 0x1 text, 0x2 isEnabled, 0x4 isLoading, 0x8 style, 0x10 upgradeActionVisible, 0x20 withFrame, 0x40 all.

    public LoadingButtonBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the views from their binding tags into a three-slot array: the root
        // at 0, the button at 1 and the progress wheel at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private LoadingButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable local fields and 0x40 as the all-dirty flag.
        super(bindingComponent, root, 0, 0x40);
        this.button = (MaterialButton) bindings[1];
        this.progress = (ProgressBar) bindings[2];
        // The tags were only needed by mapBindings to find these views, so they are cleared.
        this.button.setTag(null);
        this.progress.setTag(null);
        this.button.setOnClickListener(view -> {
            Function0<?> onClick = mOnClick;
            if (onClick != null) {
                onClick.invoke();
            }
        });
        setRootTag(root);
        // Marks everything dirty. Every mask in executeBindings includes 0x40, so the first pass
        // applies all six blocks.
        invalidateAll();
    }

    public void setText(String text) {
        mText = text;
        changed(0x1, BR.text);
    }

    public void setIsEnabled(Boolean isEnabled) {
        mIsEnabled = isEnabled;
        changed(0x2, BR.isEnabled);
    }

    public void setIsLoading(Boolean isLoading) {
        mIsLoading = isLoading;
        changed(0x4, BR.isLoading);
    }

    public void setStyle(ButtonStyle style) {
        mStyle = style;
        changed(0x8, BR.style);
    }

    public void setOnClick(Function0<?> onClick) {
        // Read at click time, so nothing to rebind.
        mOnClick = onClick;
        notifyPropertyChanged(BR.onClick);
    }

    public void setUpgradeActionVisible(Boolean upgradeActionVisible) {
        mUpgradeActionVisible = upgradeActionVisible;
        changed(0x10, BR.upgradeActionVisible);
    }

    public void setWithFrame(Boolean withFrame) {
        mWithFrame = withFrame;
        changed(0x20, BR.withFrame);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for an id this layout does not declare. A value of the wrong type throws
        // ClassCastException in the cast.
        if (variableId == BR.text) setText((String) variable);
        else if (variableId == BR.isEnabled) setIsEnabled((Boolean) variable);
        else if (variableId == BR.isLoading) setIsLoading((Boolean) variable);
        else if (variableId == BR.style) setStyle((ButtonStyle) variable);
        else if (variableId == BR.onClick) setOnClick((Function0<?>) variable);
        else if (variableId == BR.upgradeActionVisible) setUpgradeActionVisible((Boolean) variable);
        else if (variableId == BR.withFrame) setWithFrame((Boolean) variable);
        else return false;
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        // Computed outside the blocks because three of them depend on it.
        boolean loading = Boolean.TRUE.equals(mIsLoading);
        // The mask 0x45 is text (0x1), isLoading (0x4) and all (0x40). Changing only the style
        // leaves the text alone.
        if ((dirtyFlags & 0x45) != 0) {
            // The progress wheel shows in the text's place.
            button.setText(loading ? null : mText);
        }
        if ((dirtyFlags & 0x46) != 0) {
            // Example: isEnabled null and isLoading TRUE gives true && false, so the button is
            // disabled. With isEnabled TRUE and isLoading null, it is enabled.
            button.setEnabled(!Boolean.FALSE.equals(mIsEnabled) && !loading);
        }
        if ((dirtyFlags & 0x44) != 0) {
            progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        // The colours are read from the button's theme only here, so a change of theme is picked
        // up on the next style or full rebind.
        if ((dirtyFlags & 0x48) != 0) {
            int primary = MaterialColors.getColor(button, com.google.android.material.R.attr.colorPrimary);
            int onSurface = MaterialColors.getColor(button, com.google.android.material.R.attr.colorOnSurface);
            boolean secondary = mStyle == ButtonStyle.SECONDARY;
            // A disabled button greys out, as Material's own button does.
            int[][] states = {{-android.R.attr.state_enabled}, {}};
            // ColorStateList uses the first state set that matches. The empty set matches
            // everything, so it must come after the disabled entry. The alpha values 31 and 97 are
            // out of 255. A SECONDARY style gets a transparent fill with primary text, while any
            // other style, including null, gets a primary fill with onPrimary text.
            button.setBackgroundTintList(new ColorStateList(states, new int[] {
                    secondary ? Color.TRANSPARENT : MaterialColors.compositeARGBWithAlpha(onSurface, 31),
                    secondary ? Color.TRANSPARENT : primary}));
            button.setTextColor(new ColorStateList(states, new int[] {
                    MaterialColors.compositeARGBWithAlpha(onSurface, 97),
                    secondary ? primary : MaterialColors.getColor(button, com.google.android.material.R.attr.colorOnPrimary)}));
        }
        if ((dirtyFlags & 0x50) != 0) {
            // Only an explicit FALSE hides the button, so null keeps it visible.
            button.setVisibility(Boolean.FALSE.equals(mUpgradeActionVisible) ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0x60) != 0) {
            // The stroke colour is set on every pass through this block. Only its width depends on
            // withFrame.
            button.setStrokeColor(ColorStateList.valueOf(
                    MaterialColors.getColor(button, com.google.android.material.R.attr.colorPrimary)));
            // 2 dp converted to pixels. For example, at density 2.625 this is 5.25, which rounds
            // to 5 px. With no frame the width is 0.
            button.setStrokeWidth(Boolean.TRUE.equals(mWithFrame)
                    ? Math.round(2 * button.getResources().getDisplayMetrics().density) : 0);
        }
    }
}
