/*
 * Keeps every view of the profile screen in public final fields, set once in the constructor, plus
 * one protected nullable ProfileViewModel that subclasses write through setViewModel. Included
 * layouts appear as their own binding objects (learning-progress, support and selectable items,
 * the hud and the user header). Their variables are therefore set on those objects, not here. The
 * superclass is told there are 18 local observable fields.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.robinhood.ticker.TickerView;
import dashboard.profile.ProfileViewModel;

/**
 * Base of the fragment_profile binding, as the data-binding generator writes it: the app bar with
 * its toolbar, the drop-down notification, the user's name, points and level, the course language
 * and level items, the missing-feature items, the learning results and the settings button.
 * DashboardBinding is its implementation.
 */
public abstract class DashboardBindingBase extends ViewDataBinding {
    /**
     * timeSpentProgress, starsProgress and streakProgress are separate ItemLearningProgressBinding
     * instances. Each shows the one result chosen by the presenter set on it, and shows a dash
     * while it has no learning results.
     */
    @NonNull public final ItemLearningProgressBinding timeSpentProgress;
    @NonNull public final AppBarLayout appBar;
    /**
     * courseLanguageItem and courseLevelItem are ItemSupportBinding rows. Each shows a string
     * resource or plain text and hides its icon and text while its Loadable is loading.
     */
    @NonNull public final ItemSupportBinding courseLanguageItem;
    @NonNull public final TickerView pointsTicker;
    /**
     * courseInfoItem and questsItem are ItemSelectableBinding rows that show whatever title is set
     * on them.
     */
    @NonNull public final ItemSelectableBinding courseInfoItem;
    @NonNull public final ItemSelectableBinding questsItem;
    @NonNull public final View languageBackground;
    @NonNull public final View pointsLabel;
    @NonNull public final View resultsLabel;
    @NonNull public final ItemSupportBinding courseLevelItem;
    @NonNull public final ConstraintLayout supportButton;
    @NonNull public final View courseLabel;
    @NonNull public final TextView courseName;
    @NonNull public final RenvaRioHudBinding renvaRio;
    @NonNull public final ConstraintLayout notificationContainer;
    @NonNull public final NestedScrollView scrollView;
    @NonNull public final ItemLearningProgressBinding starsProgress;
    @NonNull public final ItemLearningProgressBinding streakProgress;
    @NonNull public final MaterialToolbar toolbar;
    @NonNull public final UserInfoHeaderBinding userInfoHeader;
    @NonNull public final TextView fullNameText;

    /**
     * Null until setViewModel runs, so anything bound from it must cope with a missing model.
     */
    @Nullable
    protected ProfileViewModel viewModel;

    /**
     * The constructor looks nothing up and only stores references. The caller must pass views
     * already found in the inflated layout, in exactly this parameter order, since many parameters
     * share a type and a swap would still compile.
     */
    protected DashboardBindingBase(DataBindingComponent bindingComponent, View root,
            ItemLearningProgressBinding timeSpentProgress, AppBarLayout appBar, ItemSupportBinding courseLanguageItem,
            TickerView pointsTicker, ItemSelectableBinding courseInfoItem, ItemSelectableBinding questsItem,
            View languageBackground, View pointsLabel, View resultsLabel, ItemSupportBinding courseLevelItem,
            ConstraintLayout supportButton, View courseLabel, TextView courseName, RenvaRioHudBinding renvaRio,
            ConstraintLayout notificationContainer, NestedScrollView scrollView, ItemLearningProgressBinding starsProgress,
            ItemLearningProgressBinding streakProgress, MaterialToolbar toolbar, UserInfoHeaderBinding userInfoHeader,
            TextView fullNameText) {
        // 18 sizes the base class's array of local-field observers, so the implementation's local
        // field ids must stay below it.
        super(bindingComponent, root, 18);
        this.timeSpentProgress = timeSpentProgress;
        this.appBar = appBar;
        this.courseLanguageItem = courseLanguageItem;
        this.pointsTicker = pointsTicker;
        this.courseInfoItem = courseInfoItem;
        this.questsItem = questsItem;
        this.languageBackground = languageBackground;
        this.pointsLabel = pointsLabel;
        this.resultsLabel = resultsLabel;
        this.courseLevelItem = courseLevelItem;
        this.supportButton = supportButton;
        this.courseLabel = courseLabel;
        this.courseName = courseName;
        this.renvaRio = renvaRio;
        this.notificationContainer = notificationContainer;
        this.scrollView = scrollView;
        this.starsProgress = starsProgress;
        this.streakProgress = streakProgress;
        this.toolbar = toolbar;
        this.userInfoHeader = userInfoHeader;
        this.fullNameText = fullNameText;
    }

    /**
     * Abstract: storing the model in viewModel and scheduling the rebind are left to the
     * implementation.
     */
    public abstract void setViewModel(@Nullable ProfileViewModel viewModel);
}
