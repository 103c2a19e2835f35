package com.belriria.student.feature.dashboard.learning.chatbot

import android.view.View
import androidx.fragment.app.Fragment
import bubbles.BubbleCallbacks
import com.belriria.student.R
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon

/**
 * The bubble over a clickable feedback's indicator that points the learner at the feedback; one
 * shows at a time. A touch on it and its closing go to the callbacks.
 */
class FeedbackBubble(private val fragment: Fragment) {
    private var balloon: Balloon? = null

    fun show(anchor: View, callbacks: BubbleCallbacks) {
        balloon?.dismiss()
        balloon = Balloon.Builder(anchor.context)
            .setText(fragment.getString(R.string.chatbot_feedback_hint))
            .setArrowOrientation(ArrowOrientation.BOTTOM)
            .setLifecycleOwner(fragment.viewLifecycleOwner)
            .setOnBalloonClickListener { callbacks.onTouch() }
            .setOnBalloonDismissListener { callbacks.onDismiss() }
            .build()
            .also { it.showAlignTop(anchor) }
    }

    fun dismiss() {
        balloon?.dismiss()
    }
}
