package com.belriria.student.feature.dashboard.learn

import learn.ExpandDirection

/** The Learn tab's FAB to the next lesson: hidden, or shown pointing towards the lesson. */
sealed class LearnFabState {
    object FabHidden : LearnFabState()

    open class FabExpanded(private val direction: ExpandDirection) : LearnFabState() {
        fun direction(): ExpandDirection = direction
    }

    /** Shown while the next lesson is out of sight. */
    object FabVisible : FabExpanded(ExpandDirection.DOWN)
}
