package app.userinput

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

/**
 * Runs action when the keyboard's action key is pressed: the action the field asks for in its
 * imeOptions (send, for the answer input bar).
 */
class EditorActionListener(
    private val editText: EditText,
    private val action: () -> Unit,
) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != (editText.imeOptions and EditorInfo.IME_MASK_ACTION)) {
            return false
        }
        action()
        return true
    }
}
