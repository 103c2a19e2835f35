package com.belriria.student.feature.analytics.leave_review

/**
 * What the leave-a-review view model asks its sheet to do once the review is sent.
 */
sealed class LeaveReviewAction {
    /** The review went out. */
    data object Sent : LeaveReviewAction()

    /** Thanks the user. */
    data object ShowThanks : LeaveReviewAction()

    /** Closes the sheet. */
    data object Close : LeaveReviewAction()
}
