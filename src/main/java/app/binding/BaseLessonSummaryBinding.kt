package app.binding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.userprogress.UserProgressSummaryView
import com.airbnb.lottie.LottieAnimationView
import com.belriria.student.custom_view.button.CustomButton

/**
 * Base of the fragment_lesson_summary binding, as the data-binding generator writes it: the XP
 * collected, the level header with its ring, the points and level-up texts, the skills list, the
 * learned expressions and the continue button. LessonSummaryBinding is its implementation.
 */
abstract class BaseLessonSummaryBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
    @JvmField val collectedXpText: TextView,
    @JvmField val collectedXpLottieImage: LottieAnimationView,
    @JvmField val pointsText: TextView,
    @JvmField val divider7: View,
    @JvmField val labelText: LinearLayout,
    @JvmField val expressionsContainer: ConstraintLayout,
    @JvmField val continueButton: CustomButton,
    @JvmField val skillsList: RecyclerView,
    @JvmField val levelContainer: ConstraintLayout,
    @JvmField val levelUpText: TextView,
    @JvmField val userInfoHeader: UserInfoHeaderBinding,
) : ViewDataBinding(bindingComponent, root, 5) {

    @JvmField
    protected var showLevelUp: Boolean? = null

    @JvmField
    protected var viewModel: UserProgressSummaryView? = null

    abstract fun setShowLevelUp(showLevelUp: Boolean?)

    abstract fun setViewModel(viewModel: UserProgressSummaryView?)
}
