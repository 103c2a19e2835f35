package practicelessons

import androidx.recyclerview.widget.DefaultItemAnimator

/** The practice-lessons list's animator: a row changed in place is redrawn, not cross-faded. */
class PracticeLessonsItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
