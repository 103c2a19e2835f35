package binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import app.binding.PlainIncludeBinding;

/** Binding of the app_rating include: the app's rating in the store; it binds nothing. */
public class AppRatingBinding extends PlainIncludeBinding {
    public AppRatingBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
