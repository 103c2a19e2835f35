/*
 * Exposes the editable text flow, a read-only cursor-visibility flow and a cursor-position setter.
 */
package textinput

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

interface TextInputStateHolder {
    val userInputText: MutableStateFlow<String?>
    val cursorVisible: StateFlow<Boolean>
    fun setCursorPosition(position: Int)
}
