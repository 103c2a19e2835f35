package adapters

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.facebook.shimmer.ShimmerFrameLayout
import com.belriria.student.R
import com.belriria.student.model.core.LessonType
import com.google.android.material.progressindicator.LinearProgressIndicator
import lesson.LessonLabel
import lesson.shared.LessonSharedViewModel
import option.ExerciseOption
import result.ExerciseResult
import translation.ExpressionStatus

/**
 * The app's binding adapters: what the binding classes call for their views beyond plain text.
 */
object BindingAdapters {

    @JvmStatic
    fun setVisible(view: View, visible: Boolean?) {
        view.visibility = if (visible == true) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun setVisibleOrInvisible(view: View, visible: Boolean?) {
        view.visibility = if (visible == true) View.VISIBLE else View.INVISIBLE
    }

    @JvmStatic
    fun setGone(view: View, gone: Boolean?) {
        view.visibility = if (gone == true) View.GONE else View.VISIBLE
    }

    @JvmStatic
    fun showIfNotNull(view: View, value: Any?) {
        view.visibility = if (value != null) View.VISIBLE else View.GONE
    }

    /** Hides a text view that has nothing to show. */
    @JvmStatic
    fun bindText(view: TextView, text: CharSequence?) {
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /** Shown only while the user has text in the input (the input bar's clear button). */
    @JvmStatic
    fun setUserText(view: View, text: String?) {
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    @JvmStatic
    fun setEnabled(view: View, enabled: Boolean?) {
        view.isEnabled = enabled == true
    }

    /** A text button takes no clicks while what it started is loading. */
    @JvmStatic
    fun setLoading(view: TextView, loading: Boolean?) {
        view.isEnabled = loading != true
    }

    /** The view shrinks a little while pressed; its clicks go on as before. */
    @JvmStatic
    fun applyClickEffect(view: View) {
        view.setOnTouchListener { pressed, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> pressed.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100L).start()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                    pressed.animate().scaleX(1f).scaleY(1f).setDuration(100L).start()
            }
            false
        }
    }

    @JvmStatic
    fun setShimmering(view: ShimmerFrameLayout, shimmering: Boolean?) {
        if (shimmering == true) view.showShimmer(true) else view.hideShimmer()
    }

    /** A lesson screen's part takes the lesson's background: chatbot lessons have their own. */
    @JvmStatic
    fun setLessonType(view: View, lessonType: LessonType?) {
        lessonType ?: return
        view.setBackgroundResource(
            if (lessonType == LessonType.CHAT_BOT || lessonType == LessonType.AI_CHAT_BOT) R.color.lesson_chatbot_background else R.color.lesson_background
        )
    }

    /** The lesson's progress: the items reached of all its items; hidden until the lesson has one. */
    @JvmStatic
    fun setLessonLabel(view: LinearProgressIndicator, label: LessonLabel?) {
        view.visibility = if (label == null) View.INVISIBLE else View.VISIBLE
        label ?: return
        view.max = label.total
        view.progress = label.current
    }

    /** The validation sheet's verdict: right or wrong once the evaluation has arrived. */
    @JvmStatic
    fun bindExerciseResult(view: TextView, result: ExerciseResult<ExerciseOption>?) {
        val data = result?.data
        view.text = if (data == null) null else view.context.getString(if (data.isCorrect) R.string.validation_right else R.string.validation_wrong)
        view.setTextColor(view.context.getColor(if (data?.isCorrect == true) R.color.validation_right else R.color.validation_wrong))
    }

    /** The verdict's panel takes the verdict's colour. */
    @JvmStatic
    fun bindExerciseResult(view: View, result: ExerciseResult<ExerciseOption>?) {
        val data = result?.data ?: return view.setBackgroundResource(0)
        view.setBackgroundResource(if (data.isCorrect) R.drawable.bg_validation_right else R.drawable.bg_validation_wrong)
    }

    /** An exercise's instructions, for the lesson [viewModel] plays. */
    @JvmStatic
    fun bindInstructions(view: TextView, instructions: String?, @Suppress("UNUSED_PARAMETER") viewModel: LessonSharedViewModel?) {
        view.text = instructions
    }

    /** A count in a ticker; none shows blank. */
    @JvmStatic
    fun setTickerValue(view: com.robinhood.ticker.TickerView, value: Int?) {
        view.setText(value?.toString() ?: "")
    }

    /** Marks the view activated for an active expression. */
    @JvmStatic
    fun setExpressionStatus(view: View, status: ExpressionStatus?) {
        view.isActivated = status == ExpressionStatus.ACTIVE
    }
}
