package practiceexpressions

import androidx.recyclerview.widget.DefaultItemAnimator

/** The category grid's animator: a cell changed in place (a placeholder filled) is redrawn, not cross-faded. */
class PracticeExpressionsItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
