package app.view

import app.userinput.InputViewModel
import com.belriria.student.feature.user_input.SelectionAwareEditText

/**
 * Cursor moves of a binding's edit text; kind picks what the view model hears. Kind 3 (the answer
 * input bar) tells it where the cursor now is, where dictated text goes in.
 */
class SelectionListener(
    private val viewModel: InputViewModel?,
    private val kind: Int,
) : SelectionAwareEditText.OnSelectionChangedListener {

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        when (kind) {
            3 -> viewModel?.setCursorPosition(selStart)
        }
    }
}
