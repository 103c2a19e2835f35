package app.userinput

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import keyboard.KeyboardState

/**
 * The keyboard goes with the input field's focus: the view model hears it open when the field
 * takes focus, and the keyboard is put away and reported closed when the field loses it.
 */
class FocusListener(
    private val viewModel: InputViewModel?,
    private val editText: EditText,
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            viewModel?.setKeyboardState(KeyboardState.OPEN)
        } else {
            val inputMethodManager = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
            viewModel?.setKeyboardState(KeyboardState.CLOSED)
        }
    }
}
