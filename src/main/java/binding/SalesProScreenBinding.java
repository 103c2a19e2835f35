/*
 * Abstract base that holds the paywall screen's views and included bindings as public final
 * fields, all handed in through the constructor. It also holds the view model field that
 * subclasses fill through setViewModel. It carries four feature rows, five feedback includes, the
 * rating, text-shimmer, image and loading-button includes, and the text buttons. How each is bound
 * to the view model is left to the subclass.
 */
package binding;

import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.binding.ImageWithShimmerBinding;
import app.binding.LoadingButtonBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import sales.SalesProViewModel;

/**
 * Base of the fragment_sales binding, as the data-binding generator writes it: the sales paywall's
 * text, features, rating and feedbacks, its become-Pro button and its text buttons.
 * SalesProScreenBindingImpl is its implementation.
 */
public abstract class SalesProScreenBinding extends ViewDataBinding {
    public final AppRatingBinding appRating;
    public final AppBarLayout appBar;
    public final LoadingButtonBinding buttonProceedToSuccess;
    public final ConstraintLayout clForm;
    public final TextView descriptionView;
    /**
     * feedbackOne to feedbackFive are AppFeedbackBinding includes, each with its own title, text
     * and divider settings.
     */
    public final AppFeedbackBinding feedbackFive;
    public final AppFeedbackBinding feedbackOne;
    /**
     * The four feature rows are SalesProFeatureBinding includes; each takes one SalesProFeature
     * through setFeature.
     */
    public final SalesProFeatureBinding featureFourLanguages;
    public final AppFeedbackBinding feedbackFour;
    public final ImageWithShimmerBinding imageWithShimmer;
    public final SalesProFeatureBinding featureInfiniteLearning;
    public final NestedScrollView scrollView;
    public final SalesProFeatureBinding featureNoAds;
    public final TextView contactButton;
    public final SalesProFeatureBinding featureQuickSupport;
    public final TextView subscribeButton;
    public final AppFeedbackBinding feedbackTwo;
    public final TextView supportButton;
    public final AppFeedbackBinding feedbackThree;
    public final TextView titleView;
    public final MaterialToolbar toolbar;
    /**
     * Its setIsLoading hands the flag on to the shimmer base's setLoading.
     */
    public final SalesTextShimmerBinding salesTextShimmer;
    public final TextView trialTextView;

    /**
     * The field is protected so subclasses can read it while binding and store it in setViewModel.
     */
    protected SalesProViewModel viewModel;

    /**
     * The parameters arrive in the same order as the fields, and each is assigned unchanged.
     */
    protected SalesProScreenBinding(DataBindingComponent bindingComponent, View root,
            AppRatingBinding appRating, AppBarLayout appBar, LoadingButtonBinding buttonProceedToSuccess,
            ConstraintLayout clForm, TextView descriptionView, AppFeedbackBinding feedbackFive,
            AppFeedbackBinding feedbackOne, SalesProFeatureBinding featureFourLanguages,
            AppFeedbackBinding feedbackFour, ImageWithShimmerBinding imageWithShimmer,
            SalesProFeatureBinding featureInfiniteLearning, NestedScrollView scrollView,
            SalesProFeatureBinding featureNoAds, TextView contactButton,
            SalesProFeatureBinding featureQuickSupport, TextView subscribeButton,
            AppFeedbackBinding feedbackTwo, TextView supportButton, AppFeedbackBinding feedbackThree,
            TextView titleView, MaterialToolbar toolbar, SalesTextShimmerBinding salesTextShimmer,
            TextView trialTextView) {
        // 15 is the count of observed local fields given to ViewDataBinding, so the subclass can
        // register slots 0 to 14.
        super(bindingComponent, root, 15);
        this.appRating = appRating;
        this.appBar = appBar;
        this.buttonProceedToSuccess = buttonProceedToSuccess;
        this.clForm = clForm;
        this.descriptionView = descriptionView;
        this.feedbackFive = feedbackFive;
        this.feedbackOne = feedbackOne;
        this.featureFourLanguages = featureFourLanguages;
        this.feedbackFour = feedbackFour;
        this.imageWithShimmer = imageWithShimmer;
        this.featureInfiniteLearning = featureInfiniteLearning;
        this.scrollView = scrollView;
        this.featureNoAds = featureNoAds;
        this.contactButton = contactButton;
        this.featureQuickSupport = featureQuickSupport;
        this.subscribeButton = subscribeButton;
        this.feedbackTwo = feedbackTwo;
        this.supportButton = supportButton;
        this.feedbackThree = feedbackThree;
        this.titleView = titleView;
        this.toolbar = toolbar;
        this.salesTextShimmer = salesTextShimmer;
        this.trialTextView = trialTextView;
    }

    /**
     * Each subclass decides how a new view model is stored and rebound.
     */
    public abstract void setViewModel(SalesProViewModel viewModel);
}
