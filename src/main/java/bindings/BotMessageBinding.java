/*
 * Binds one bot chat message. bind stores the item and marks bit 0x1, and executeBindings shows
 * the item's text. It shows the speech icon only when the item has an audio URL. The three actions
 * are plain fields read when a click or touch arrives, so they can be set or replaced at any time
 * without a rebind. A null action makes its view do nothing.
 */
package bindings;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import app.binding.DirtyFlagsBinding;
import chatbot.messages.BotTextMessageItem;
import com.belriria.student.BR;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Binding of item_chatbot_bot_message: the bot's avatar and its message bubble with the label, the
 * audio icon (shown for a message with audio) and the help icon. The speech action gets the
 * message; the help action runs on the help icon; a touch on the bubble runs the touch action.
 */
public class BotMessageBinding extends DirtyFlagsBinding {
    @NonNull
    public final ImageView avatar;

    @NonNull
    public final View messageBubble;

    @NonNull
    public final TextView label;

    @NonNull
    public final ImageView speechIcon;

    @NonNull
    public final ImageView helpIcon;

    private BotTextMessageItem mItem;
    private Function1<? super BotTextMessageItem, Unit> mSpeechAction;
    private Function0<Unit> mHelpAction;
    private Function0<Unit> mTouchAction;

    // Dirty flags: 0x1 item, 0x2 all.

    public BotMessageBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots are mapped; the five views used sit at indices 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private BotMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, 0x2);
        this.avatar = (ImageView) bindings[1];
        this.messageBubble = (View) bindings[2];
        this.label = (TextView) bindings[3];
        this.speechIcon = (ImageView) bindings[4];
        this.helpIcon = (ImageView) bindings[5];
        // Listeners are attached once and read the current fields when the event arrives. The
        // speech action also needs an item, so a click before bind is ignored.
        this.speechIcon.setOnClickListener(view -> {
            if (mSpeechAction != null && mItem != null) mSpeechAction.invoke(mItem);
        });
        this.helpIcon.setOnClickListener(view -> {
            if (mHelpAction != null) mHelpAction.invoke();
        });
        this.messageBubble.setOnTouchListener((view, event) -> {
            // Only the first finger going down fires the action, so it runs once per gesture.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mTouchAction != null) mTouchAction.invoke();
            // Returning false leaves the touch unconsumed, so the event still passes on to the
            // bubble's own touch handling.
            return false;
        });
        setRootTag(root);
        invalidateAll();
    }

    public void bind(BotTextMessageItem item) {
        mItem = item;
        changed(0x1, BR.item);
    }

    public void setSpeechAction(Function1<? super BotTextMessageItem, Unit> speechAction) {
        // Storing an action marks no dirty bit, since executeBindings reads no action.
        mSpeechAction = speechAction;
    }

    public void setHelpAction(Function0<Unit> helpAction) {
        mHelpAction = helpAction;
    }

    public void setTouchAction(Function0<Unit> touchAction) {
        mTouchAction = touchAction;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != BR.item) return false;
        bind((BotTextMessageItem) variable);
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        // 0x3 is the item bit plus the all bit. With no item the label is cleared and the speech
        // icon hidden.
        if ((dirtyFlags & 0x3) != 0) {
            BotTextMessageItem item = mItem;
            label.setText(item == null ? null : item.getText());
            speechIcon.setVisibility(item != null && item.getAudioUrl() != null ? View.VISIBLE : View.GONE);
        }
    }
}
