package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.belriria.student.R
import elviren.viewmodel.ElviRenViewModel
import lesson.shared.LessonSharedViewModel

/**
 * Base of the youtube_exercise binding, as the data-binding generator writes it: the video's
 * player in its sticky container, the instructions and the question, the answers
 * ([exerciseList]) and their panel ([resultView]), which takes the verdict's colour.
 * YouTubeExerciseBinding is its implementation.
 */
abstract class YouTubeExerciseBindingBase(
    bindingComponent: DataBindingComponent?,
    root: View,
    @JvmField val exerciseList: RecyclerView,
    resultView: View,
    @JvmField val instructionsText: TextView,
    @JvmField val questionText: TextView,
    @JvmField val playerContainer: FrameLayout,
    @JvmField val playerBinding: YoutubePlayerViewBinding,
) : ViewDataBinding(bindingComponent, root, 3) {
    @JvmField
    val resultView: ViewGroup = resultView as ViewGroup

    @JvmField
    protected var sharedViewModel: LessonSharedViewModel? = null

    @JvmField
    protected var playerViewModel: ElviRenViewModel? = null

    abstract fun setSharedViewModel(sharedViewModel: LessonSharedViewModel?)

    abstract fun setPlayerViewModel(playerViewModel: ElviRenViewModel?)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean): YouTubeExerciseBindingBase =
            DataBindingUtil.inflate(inflater, R.layout.youtube_exercise, root, attachToRoot)
    }
}
