package app.edittext

import android.widget.EditText
import recycler.ListItem

/** A character cell tapped under the input: its text replaces the selection, or goes in at the cursor. */
fun EditText.onEditTextCallback(character: ListItem) {
    text.replace(selectionStart.coerceAtLeast(0), selectionEnd.coerceAtLeast(0), character.text)
}
