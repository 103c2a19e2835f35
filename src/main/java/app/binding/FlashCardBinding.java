/*
 * Wraps an included expression_view binding and adds card behaviour from a FlashCardModel. The
 * include's favourite view is shown only when the model's showFavouriteButton is true, and a tap
 * on the root runs the model's showTranslation callback. The lifecycle owner, invalidation,
 * pending checks and bind passes are all forwarded to the include, so the host only drives this
 * outer binding.
 */
package app.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import com.belriria.student.BR;
import com.belriria.student.R;
import flashcard.FlashCardModel;

/**
 * Binding of the flash_card include, written as the data-binding generator writes it: the card's
 * expression view, its favourite button shown as the model says; tapping the card does what the
 * model's showTranslation says.
 */
public class FlashCardBinding extends DirtyFlagsBinding {
    private static final IncludedLayouts sIncludes;

    static {
        // Two slots are mapped. Index 1 is filled by the expression_view include, which sits under
        // view 0, the root.
        sIncludes = new IncludedLayouts(2);
        sIncludes.setIncludes(0, new String[]{"expression_view"}, new int[]{1}, new int[]{R.layout.expression_view});
    }

    @NonNull
    public final ExpressionViewBinding expressionView;

    private FlashCardModel mFlashCardModel;

    // Dirty flags: 0x1 flashCardModel, 0x2 all.

    public FlashCardBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, null));
    }

    private FlashCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, 0x2);
        // bindings[1] holds the include's binding object, not a View, because sIncludes declared
        // that slot as an include.
        this.expressionView = (ExpressionViewBinding) bindings[1];
        setContainedBinding(this.expressionView);
        root.setTag(null);
        // The model and its callback are read at tap time. With no model or no showTranslation
        // callback, the tap does nothing.
        root.setOnClickListener(view -> {
            FlashCardModel model = mFlashCardModel;
            if (model != null && model.getShowTranslation() != null) {
                model.getShowTranslation().invoke();
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    public void setFlashCardModel(FlashCardModel flashCardModel) {
        mFlashCardModel = flashCardModel;
        changed(0x1, BR.flashCardModel);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != BR.flashCardModel) return false;
        setFlashCardModel((FlashCardModel) variable);
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the include observes its data with the same owner as this binding.
        expressionView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void invalidateAll() {
        // Invalidating both bindings makes the next pass redo the include as well, not only the
        // favourite visibility set here.
        super.invalidateAll();
        expressionView.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work in either binding counts, so a pass is not skipped when only the include is
        // dirty.
        return super.hasPendingBindings() || expressionView.hasPendingBindings();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        if ((dirtyFlags & 0x3) != 0) {
            FlashCardModel model = mFlashCardModel;
            // With no model the condition is false and the favourite view is hidden.
            adapters.BindingAdapters.setVisible(expressionView.favouriteView.getRoot(), model != null && model.getShowFavouriteButton());
        }
        // Called on every pass, including passes where none of this binding's own flags were set.
        executeBindingsOn(expressionView);
    }
}
