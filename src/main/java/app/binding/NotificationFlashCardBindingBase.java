package app.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import flashcard.FlashCardViewModel;

/**
 * Base of the notification_flash_card binding, as the data-binding generator writes it: the
 * notification HUD in its content layout over the flash card in its scroll view.
 * NotificationFlashCardBinding is its implementation.
 */
public abstract class NotificationFlashCardBindingBase extends ViewDataBinding {
    @NonNull
    public final FlashCardBinding flashCard;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final RenvaRioHudBinding notificationHud;

    protected FlashCardViewModel viewModel;

    protected NotificationFlashCardBindingBase(DataBindingComponent component, View root, FlashCardBinding flashCard,
            ConstraintLayout contentLayout, NestedScrollView scrollView, RenvaRioHudBinding notificationHud) {
        super(component, root, 4);
        this.flashCard = flashCard;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.notificationHud = notificationHud;
    }

    public FlashCardViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(FlashCardViewModel viewModel);
}
