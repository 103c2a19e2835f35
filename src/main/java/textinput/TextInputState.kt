/*
 * Keeps the user's text and the cursor state so that new text can be spliced in at the cursor.
 * splitTextAtCursor records the text on each side of the cursor and hides the cursor. insertText
 * then rebuilds the text around the new piece, and showCursor makes the cursor visible again.
 */
package textinput

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class TextInputState : TextInputStateHolder {
    /**
     * This is changed only through setCursorPosition and read by splitTextAtCursor, so it must be
     * set before the split.
     */
    private val cursorPosition = MutableStateFlow(0)
    override val userInputText = MutableStateFlow<String?>(null)
    private val _cursorVisible = MutableStateFlow(true)
    override val cursorVisible = _cursorVisible.asStateFlow()
    private var textBeforeCursor = ""
    private var textAfterCursor = ""

    fun showCursor() {
        _cursorVisible.value = true
    }

    fun insertText(result: String) {
        // Example: for the text "hello world" split at position 5, insertText("abc") gives
        // "helloabc  world", because a space is always appended after the inserted text.
        userInputText.value = textBeforeCursor + result + " " + textAfterCursor
    }

    fun splitTextAtCursor() {
        val cursorPos = cursorPosition.value
        val inputLength = userInputText.value?.length ?: 0

        when {
            cursorPos == inputLength -> {
                textBeforeCursor = userInputText.value ?: ""
                textAfterCursor = ""
            }
            // When the cursor is beyond the text length, neither branch runs and the halves from
            // the previous split are kept.
            cursorPos < inputLength -> {
                textBeforeCursor = userInputText.value!!.substring(0, cursorPos)
                textAfterCursor = userInputText.value!!.substring(cursorPos)
            }
        }
        _cursorVisible.value = false
    }

    override fun setCursorPosition(position: Int) {
        cursorPosition.value = position
    }
}
