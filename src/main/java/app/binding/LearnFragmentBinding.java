/*
 * Holds the Learn tab's views as public final fields, each set once by the constructor and never
 * looked up here, plus a LearnViewModel slot. A subclass implements setViewModel, and getViewModel
 * reads back whatever mViewModel holds. Three fields (hudShimmer, learnTabsShimmer and timerView)
 * are nested bindings, so their own variables are set through those objects and not through this
 * class.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.belriria.student.feature.dashboard.learn.LearnViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.robinhood.ticker.TickerView;

/**
 * The generated base of fragment_learn's binding: the Learn tab's head-up display (language avatar,
 * level title, lesson counters), the section tabs, the lesson map, the FAB and the timer overlay.
 * Fields found by id carry the ids' names.
 */
public abstract class LearnFragmentBinding extends ViewDataBinding {
    /**
     * One of three TickerViews, with tickerMiddle and tickerRight. A TickerView animates each
     * change of its text.
     */
    @NonNull public final TickerView tickerLeft;
    @NonNull public final View viewLeft;
    @NonNull public final FloatingActionButton fab;
    @NonNull public final ConstraintLayout learnHud;
    @NonNull public final HudShimmerBinding hudShimmer;
    @NonNull public final FrameLayout avatarFrame;
    @NonNull public final ShapeableImageView imageAvatar;
    @NonNull public final View learnLevelButton;
    /** The lesson map. */
    @NonNull public final RecyclerView tabsGuideline;
    @NonNull public final View viewMiddle;
    @NonNull public final TextView textTitle;
    @NonNull public final TextView textCount;
    @NonNull public final ConstraintLayout horizontalScroll;
    @NonNull public final LinearLayout linearView13;
    @NonNull public final View linearView23;
    @NonNull public final TickerView tickerMiddle;
    /** The section tabs. */
    @NonNull public final TabLayout timerContainer;
    /**
     * This is a LoadingShimmerBinding. Its root is visible only while its loading variable is
     * true, and it is gone for false or null, since safeUnbox turns null into false.
     */
    @NonNull public final LearnTabsShimmerBinding learnTabsShimmer;
    @NonNull public final TimerViewBinding timerView;
    @NonNull public final LinearLayout view12;
    @NonNull public final View view13;
    @NonNull public final TickerView tickerRight;

    /**
     * Starts null and stays null until a subclass, or other code in this package, assigns it.
     */
    @Nullable
    protected LearnViewModel mViewModel;

    /**
     * Stores each argument exactly as passed, so the caller must already have found every view in
     * the inflated layout. No argument is checked for null here.
     */
    protected LearnFragmentBinding(DataBindingComponent bindingComponent, View root, TickerView tickerLeft,
            View viewLeft, FloatingActionButton fab, ConstraintLayout learnHud, HudShimmerBinding hudShimmer,
            FrameLayout avatarFrame, ShapeableImageView imageAvatar, View learnLevelButton, RecyclerView tabsGuideline,
            View viewMiddle, TextView textTitle, TextView textCount, ConstraintLayout horizontalScroll,
            LinearLayout linearView13, View linearView23, TickerView tickerMiddle, TabLayout timerContainer,
            LearnTabsShimmerBinding learnTabsShimmer, TimerViewBinding timerView, LinearLayout view12, View view13,
            TickerView tickerRight) {
        // The third argument tells ViewDataBinding how many observable fields this layout watches,
        // which here is 10. The subclass's observers have to fit within that count.
        super(bindingComponent, root, 10);
        this.tickerLeft = tickerLeft;
        this.viewLeft = viewLeft;
        this.fab = fab;
        this.learnHud = learnHud;
        this.hudShimmer = hudShimmer;
        this.avatarFrame = avatarFrame;
        this.imageAvatar = imageAvatar;
        this.learnLevelButton = learnLevelButton;
        this.tabsGuideline = tabsGuideline;
        this.viewMiddle = viewMiddle;
        this.textTitle = textTitle;
        this.textCount = textCount;
        this.horizontalScroll = horizontalScroll;
        this.linearView13 = linearView13;
        this.linearView23 = linearView23;
        this.tickerMiddle = tickerMiddle;
        this.timerContainer = timerContainer;
        this.learnTabsShimmer = learnTabsShimmer;
        this.timerView = timerView;
        this.view12 = view12;
        this.view13 = view13;
        this.tickerRight = tickerRight;
    }

    /**
     * getViewModel only returns mViewModel, so an implementation must store the model in that
     * field for the getter to see it.
     */
    public abstract void setViewModel(@Nullable LearnViewModel viewModel);

    @Nullable
    public LearnViewModel getViewModel() {
        return mViewModel;
    }
}
