package com.belriria.student.testing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.binding.ExerciseFeedbackBinding
import com.belriria.student.R
import com.belriria.student.feature.dashboard.learning.lesson.LessonActivity
import org.robolectric.Shadows.shadowOf

/** The text view shown under this one whose text [matches]. */
fun View.shown(matches: (String) -> Boolean): View? = when {
    this is TextView && matches(text.toString()) && isShown -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).shown(matches) }
    else -> null
}

/** Answers the exercise shown by tapping the [choices] it offers one after another, checks and goes on; the verdict shown. */
fun LessonActivity.answer(vararg choices: String): String {
    for (choice in choices) {
        await { requireViewById<View>(R.id.lessonNavHost).shown { it == choice } }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
    val sheet = DataBindingUtil.findBinding<ExerciseFeedbackBinding>(requireViewById(R.id.lessonItemContainer))!!
    await { sheet.loadingButton.button.takeIf { it.isEnabled } }.performClick()
    await { sheet.coordinatorLayout.takeIf { it.visibility == View.VISIBLE } }
    return sheet.textView16.text.toString().also { sheet.view7.performClick() }
}
