package com.belriria.student.feature.dashboard.learning.chatbot

import com.belriria.student.feature.choice_dialog.Choice

/** Hears the answer to the chatbot lesson's leave question (ActionHandlerFunction kind 8). */
interface OnNavigationResultListener {
    fun onStayInLesson()

    fun onChoice(choice: Choice)
}
