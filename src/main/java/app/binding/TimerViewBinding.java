/*
 * Shows the free learning time left as minutes and seconds, greyed out unless the timer runs and
 * hidden while loading, and passes taps on the root view to a callback. Each bound setter stores
 * its value and passes one dirty bit to changed. executeBindings then takes the collected bits and
 * rewrites only the view properties whose bit, or the all bit 0x8, is set. The click callback is
 * read at tap time rather than bound.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import com.belriria.student.BR;
import java.util.Locale;
import kotlin.jvm.functions.Function0;
import timer.CourseState;
import timer.LearnTabsState;
import timer.TimerState;

/**
 * Binding of the timer_view include, written as the data-binding generator writes it: the free
 * learning time left as minutes:seconds, greyed unless the timer runs, blank while loading; a
 * click goes to onTimerClick.
 */
public class TimerViewBinding extends DirtyFlagsBinding {

    @NonNull
    public final TextView timerText;

    private Function0<?> mOnTimerClick;
    private Boolean mTimerEnabled;
    private Boolean mLoading;
    private LearnTabsState mLearnTabsState;
    private CourseState mCourseState;
    private TimerState mTimerState;

    // Dirty flags: 0x1 timerState, 0x2 timerEnabled, 0x4 loading, 0x8 all.

    public TimerViewBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the inflated layout into a two-slot array; the text view sits at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private TimerViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields; 0x8 is handed over as the all bit, so a full pass refreshes every
        // property.
        super(bindingComponent, root, 0, 0x8);
        this.timerText = (TextView) bindings[1];
        this.timerText.setTag(null);
        // The listener sits on the root, so the whole include is the tap target; with no callback
        // set, a tap does nothing.
        root.setOnClickListener(view -> {
            Function0<?> onTimerClick = mOnTimerClick;
            if (onTimerClick != null) {
                onTimerClick.invoke();
            }
        });
        setRootTag(root);
        // Schedules a first full pass, so the views get their initial state even if no setter is
        // ever called.
        invalidateAll();
    }

    public void setOnTimerClick(Function0<?> onTimerClick) {
        // Read at click time, so nothing to rebind.
        mOnTimerClick = onTimerClick;
        notifyPropertyChanged(BR.onTimerClick);
    }

    public void setTimerEnabled(Boolean timerEnabled) {
        mTimerEnabled = timerEnabled;
        changed(0x2, BR.timerEnabled);
    }

    public void setLoading(Boolean loading) {
        mLoading = loading;
        changed(0x4, BR.loading);
    }

    public void setLearnTabsState(LearnTabsState learnTabsState) {
        mLearnTabsState = learnTabsState;
    }

    public void setCourseState(CourseState courseState) {
        mCourseState = courseState;
    }

    public void setTimerState(TimerState timerState) {
        mTimerState = timerState;
        changed(0x1, BR.timerState);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.onTimerClick) setOnTimerClick((Function0<?>) variable);
        else if (variableId == BR.timerEnabled) setTimerEnabled((Boolean) variable);
        else if (variableId == BR.loading) setLoading((Boolean) variable);
        else if (variableId == BR.learnTabsState) setLearnTabsState((LearnTabsState) variable);
        else if (variableId == BR.courseState) setCourseState((CourseState) variable);
        else if (variableId == BR.timerState) setTimerState((TimerState) variable);
        else return false;
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        if ((dirtyFlags & 0x9) != 0) {
            TimerState timerState = mTimerState;
            // Example: 125 remaining seconds gives 125 / 60 = 2 and 125 % 60 = 5, shown as 2:05;
            // Locale.ROOT keeps ASCII digits whatever the device locale, and a null state clears
            // the text.
            timerText.setText(timerState == null ? null : String.format(Locale.ROOT, "%d:%02d",
                    timerState.getRemainingSeconds() / 60, timerState.getRemainingSeconds() % 60));
        }
        if ((dirtyFlags & 0xa) != 0) {
            // safeUnbox turns a null flag into false, so an unset timerEnabled shows the text
            // disabled.
            timerText.setEnabled(safeUnbox(mTimerEnabled));
        }
        if ((dirtyFlags & 0xc) != 0) {
            // INVISIBLE keeps the text's space in the layout, so the include does not shrink while
            // loading; a null flag counts as not loading.
            timerText.setVisibility(safeUnbox(mLoading) ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
