package app.userinput

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import keyboard.KeyboardState

/**
 * A click on the input field brings the keyboard back (also after it was put away while the field
 * kept its focus), shown with showFlags, and tells the view model it is open.
 */
class ClickFocusListener(
    private val showFlags: Int,
    private val viewModel: InputViewModel?,
    private val editText: EditText,
) : View.OnClickListener {

    override fun onClick(view: View) {
        editText.requestFocus()
        val inputMethodManager = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(editText, showFlags)
        viewModel?.setKeyboardState(KeyboardState.OPEN)
    }
}
