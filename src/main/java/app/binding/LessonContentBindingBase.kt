/*
 * Declares the lesson content screen's views and its LessonContentViewModel slot for a subclass to
 * fill through setViewModel. Every view argument is nullable at the call site but is forced
 * non-null on construction. As a result, each public field can be read without a null check from
 * Kotlin or, through @JvmField, as a plain field from Java.
 */
package app.binding

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.belriria.student.custom_view.button.CustomButton
import lesson.content.LessonContentViewModel

/**
 * Base of the fragment_lesson_content binding, as the data-binding generator writes it: the
 * content's heading and text, its audio and video players and the back and action buttons.
 * LessonContentBinding is its implementation.
 */
abstract class LessonContentBindingBase(
    bindingComponent: DataBindingComponent?,
    root: View,
    audioView: TextView?,
    audioPlayer: AudioPlayerViewBinding?,
    playerContainer: FrameLayout?,
    header: ConstraintLayout?,
    list: RecyclerView?,
    lessonTypeText: TextView?,
    motionLayout: MotionLayout?,
    actionButton: CustomButton?,
    backButton: ConstraintLayout?,
    stickyView: TextView?,
    contentView: FrameLayout?,
    youtubePlayer: YoutubePlayerViewBinding?,
) : ViewDataBinding(bindingComponent, root, 6) {
    /**
     * The !! makes construction throw NullPointerException as soon as any view argument is null.
     * So a binding object never exists with a missing view.
     */
    @JvmField val audioView: TextView = audioView!!
    @JvmField val audioPlayer: AudioPlayerViewBinding = audioPlayer!!
    @JvmField val playerContainer: FrameLayout = playerContainer!!
    @JvmField val header: ConstraintLayout = header!!
    @JvmField val list: RecyclerView = list!!
    @JvmField val lessonTypeText: TextView = lessonTypeText!!
    @JvmField val motionLayout: MotionLayout = motionLayout!!
    @JvmField val actionButton: CustomButton = actionButton!!
    @JvmField val backButton: ConstraintLayout = backButton!!
    @JvmField val stickyView: TextView = stickyView!!
    @JvmField val contentView: FrameLayout = contentView!!
    @JvmField val youtubePlayer: YoutubePlayerViewBinding = youtubePlayer!!

    /**
     * This is protected and starts null. The subclass's setViewModel is where a model gets stored.
     */
    @JvmField
    protected var mViewModel: LessonContentViewModel? = null

    abstract fun setViewModel(viewModel: LessonContentViewModel?)
}
