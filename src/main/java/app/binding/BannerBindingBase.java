/*
 * Abstract base of the banner binding: it holds the title and subtitle views and the title,
 * subtitle and active values, whose setters and view updates the implementing class supplies.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** The generated base of the banner layout's binding: its title and subtitle, shown while active. */
public abstract class BannerBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    protected String title;
    protected String subtitle;
    protected Boolean active;

    protected BannerBindingBase(DataBindingComponent bindingComponent, View root, TextView subtitleText, TextView titleText) {
        // The 0 means no observable fields are tracked; the three values arrive only through the
        // setters.
        super(bindingComponent, root, 0);
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    public abstract void setTitle(String title);

    public abstract void setSubtitle(String subtitle);

    public abstract void setActive(Boolean active);
}
