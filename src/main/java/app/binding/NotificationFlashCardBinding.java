/*
 * Binds a flash card view model to an included flash card binding and an included notification
 * HUD, each fed by one of the view model's StateFlows. setViewModel() sets bit 0x10 and
 * invalidateAll() sets 0x20. executeBindings() snapshots and clears the flags, re-reads and
 * re-registers the flash card model flow and the translation flow as their bits require, and hands
 * the values to the two children. Flow emissions come back through onFieldChange() as bits 0x2 and
 * 0x8, so each emission refreshes only its own child.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.lifecycle.LifecycleOwner;

import com.belriria.student.BR;
import com.belriria.student.R;
import flashcard.FlashCardModel;
import flashcard.FlashCardViewModel;
import kotlinx.coroutines.flow.StateFlow;
import translation.Translation;

public final class NotificationFlashCardBinding extends NotificationFlashCardBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags;

    static {
        // There are five slots: 0 is the root, 1 the content layout holding the HUD included at 3,
        // and 2 the scroll view holding the flash card included at 4. No views are mapped by id.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(5);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(1, new String[]{"dropdown_notification_hud"}, new int[]{3}, new int[]{R.layout.dropdown_notification_hud});
        includedLayouts.setIncludes(2, new String[]{"flash_card"}, new int[]{4}, new int[]{R.layout.flash_card});
        sViewsWithIds = null;
    }

    public NotificationFlashCardBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private NotificationFlashCardBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (FlashCardBinding) bindings[4], (ConstraintLayout) bindings[1], (NestedScrollView) bindings[2], (RenvaRioHudBinding) bindings[3]);
        // All bits are set here until invalidateAll() below replaces them with 0x20.
        this.mDirtyFlags = -1L;
        // Both included bindings are registered as contained, so their rebind requests are routed
        // through this binding.
        setContainedBinding(this.flashCard);
        this.contentLayout.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mboundView0 = constraintLayout;
        constraintLayout.setTag(null);
        this.scrollView.setTag(null);
        setContainedBinding(this.notificationHud);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // The generic setter accepts no variable, so setViewModel() is the only way to bind the
        // view model.
        return false;
    }

    @Override
    public final void setViewModel(FlashCardViewModel flashCardViewModel) {
        this.viewModel = flashCardViewModel;
        synchronized (this) {
            // Bit 0x10 is in masks 0x3a, 0x32 and 0x38, so a new view model re-reads both flows
            // and updates both children.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    /**
     * Only field id 0 sets the bit. Local fields 0 and 2 get no registration in executeBindings(),
     * and bits 0x1 and 0x4 match none of its masks.
     */
    public final boolean onFlagOneChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    /**
     * Local field 2 sets bit 0x4.
     */
    public final boolean onFlagFourChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }

    public final boolean onFlagTwoChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }

    @Override
    public final void executeBindings() {
        Translation translation;
        FlashCardModel flashCardModel;
        long dirtyFlags;
        StateFlow<FlashCardModel> flashCardModelFlow;
        StateFlow<Translation> translationFlow;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        FlashCardViewModel flashCardViewModel = this.viewModel;
        // 0x3a covers 0x20, 0x10, 0x8 and 0x2. For example, a translation emission sets 0x8: since
        // 0x8 & 0x32 == 0 the model read is skipped, while 0x8 & 0x38 != 0 re-reads the
        // translation.
        if ((dirtyFlags & 0x3a) != 0) {
            if ((dirtyFlags & 0x32) != 0) {
                if (flashCardViewModel != null) {
                    flashCardModelFlow = flashCardViewModel.getFlashCardModel();
                } else {
                    flashCardModelFlow = null;
                }
                // Registers the flow under local field 1, which onFieldChange() maps to bit 0x2, so later
                // emissions re-run this branch. When no view model is bound, a null flow is
                // passed.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, flashCardModelFlow);
                if (flashCardModelFlow != null) {
                    flashCardModel = flashCardModelFlow.getValue();
                } else {
                    flashCardModel = null;
                }
            } else {
                flashCardModel = null;
            }
            if ((dirtyFlags & 0x38) != 0) {
                if (flashCardViewModel != null) {
                    translationFlow = flashCardViewModel.getTranslation();
                } else {
                    translationFlow = null;
                }
                // Local field 3 carries the translation, so its emissions set bit 0x8.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 3, translationFlow);
                if (translationFlow != null) {
                    translation = translationFlow.getValue();
                } else {
                    translation = null;
                }
            } else {
                translation = null;
            }
        } else {
            flashCardModel = null;
            translation = null;
        }
        if ((dirtyFlags & 0x32) != 0) {
            // When no view model is bound, the null model is passed on to the child as it is.
            this.flashCard.setFlashCardModel(flashCardModel);
        }
        if ((dirtyFlags & 0x38) != 0) {
            this.notificationHud.setNotification(translation);
        }
        // Both children get executeBindingsOn() on every pass, whichever bits were set.
        executeBindingsOn(this.notificationHud);
        executeBindingsOn(this.flashCard);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Pending flags here or in either child make the whole binding pending.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.notificationHud.hasPendingBindings()) {
            return true;
        }
        return this.flashCard.hasPendingBindings();
    }

    /**
     * Keeps only the full-rebind bit and calls invalidateAll() on both children before requestRebind().
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x20L;
        }
        this.notificationHud.invalidateAll();
        this.flashCard.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local fields 0 to 3 map to bits 0x1, 0x2, 0x4 and 0x8. Any other local field, or a
        // non-zero field id, returns false and requests no rebind.
        if (localFieldId == 0) {
            return onFlagOneChanged(fieldId);
        }
        if (localFieldId == 1) {
            return onFlagTwoChanged(fieldId);
        }
        if (localFieldId == 2) {
            return onFlagFourChanged(fieldId);
        }
        if (localFieldId != 3 || fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x8L;
        }
        return true;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // StateFlow registrations only collect while a lifecycle owner is set, so both children
        // receive the same owner.
        super.setLifecycleOwner(lifecycleOwner);
        this.notificationHud.setLifecycleOwner(lifecycleOwner);
        this.flashCard.setLifecycleOwner(lifecycleOwner);
    }
}
