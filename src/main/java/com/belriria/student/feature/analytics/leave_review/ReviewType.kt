package com.belriria.student.feature.analytics.leave_review

import com.belriria.student.R
import java.io.Serializable

/**
 * What a review is about, with the sheet's title for it.
 */
sealed class ReviewType(val titleRes: Int) : Serializable {
    /** The app as a whole, from the profile. */
    data object App : ReviewType(R.string.leave_review_title_app)

    /** One mini-grammar exercise of a lesson. */
    data class MiniGrammar(val lessonId: Long, val exerciseId: Long) : ReviewType(R.string.leave_review_title_mini_grammar)
}
