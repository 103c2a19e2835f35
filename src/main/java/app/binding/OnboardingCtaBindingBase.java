package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import onboarding.OnboardingCtaModel;

/** The generated base of the onboarding_cta layout's binding: the call-to-action text of its model. */
public abstract class OnboardingCtaBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView ctaText;

    protected OnboardingCtaModel ctaModel;

    protected OnboardingCtaBindingBase(DataBindingComponent bindingComponent, View root, TextView ctaText) {
        super(bindingComponent, root, 0);
        this.ctaText = ctaText;
    }
}
