/*
 * Binds a lesson summary layout to a UserProgressSummaryView view model and a showLevelUp flag,
 * using a dirty bit mask. Setters and flow changes set bits under the lock. executeBindings then
 * clears the mask, re-registers the stale flows, and updates the texts, the visibility of the
 * expressions container and skills list, the continue button and the included user info header.
 * The continue button's listener wraps this binding, so clicks return through handleClick to the
 * view model. The header binding is invalidated, given the lifecycle owner and executed along with
 * this one.
 */
package app.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import callback.OnClickListener
import com.airbnb.lottie.LottieAnimationView
import com.belriria.student.BR
import com.belriria.student.R
import com.belriria.student.custom_view.button.CustomButton
import com.belriria.student.feature.dashboard.learning.lesson.lesson_summary.LessonResultSummary
import com.belriria.student.model.learning.expression.Expression
import com.belriria.student.model.user.User
import com.belriria.student.model.user.UserLevel
import app.userprogress.SkillItem
import app.userprogress.UserProgressSummaryView

/**
 * Array indices follow the companion tables: 8 is the included user info header and 0 and 1 are
 * the layouts kept in init.
 */
class LessonSummaryBinding private constructor(
    bindingComponent: DataBindingComponent?, view: View, os: Array<Any?>
) : 
BaseLessonSummaryBinding(bindingComponent, view
, os[3] as TextView
, os[11] as LottieAnimationView
, os[2] as TextView
, os[9] as View
, os[15] as LinearLayout
, os[6] as ConstraintLayout
, os[7] as CustomButton
, os[13] as RecyclerView
, os[5] as ConstraintLayout
, os[4] as TextView
, os[8] as UserInfoHeaderBinding
), OnClickListener.ClickHandler{
    /**
     * Bits: 0x1 expressions, 0x2 level, 0x4 xp rewards, 0x8 result summary, 0x10 loading, 0x20
     * showLevelUp, 0x40 view model, 0x80 full rebind; -1 is replaced by 0x80 in init.
     */
    private var dirtyFlags: Long = -1L
    private lateinit var rootLayout: ConstraintLayout    
    private lateinit var bodyLayout: ConstraintLayout    
    /**
     * Attached to the continue button only on a full rebind (0x80).
     */
    private lateinit var mCallback32: View.OnClickListener    
    init {
        collectedXpText.tag = null
        pointsText.tag = null
        expressionsContainer.tag = null

        rootLayout = os[0] as ConstraintLayout
        rootLayout.tag = null
        bodyLayout = os[1] as ConstraintLayout
        bodyLayout.tag = null
        continueButton.tag = null
        skillsList.tag = null
        levelUpText.tag = null
        setContainedBinding( userInfoHeader)

        setRootTag(view)

        // Must exist before the first executeBindings, which attaches it on the 0x80 pass that
        // invalidateAll schedules.
        mCallback32 = OnClickListener(this, 1)
        invalidateAll()
    }

        /**
         * Sets 0x20 and notifies property id 40; the flag only feeds the continue button's enabled
         * state.
         */
        override fun setShowLevelUp(showLevelUp: Boolean?) {
        this.showLevelUp = showLevelUp
        synchronized(this) {
                dirtyFlags = dirtyFlags or 0x20L
        }
        notifyPropertyChanged(40)
        requestRebind()
    }
        
    /**
     * Any id returns false; values come only through the typed setters.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean  {
        return false
    }
    
    
        /**
         * 0x40 is in every flow group mask, so a new view model re-registers all four flows on the
         * next pass.
         */
        override fun setViewModel (viewModel: UserProgressSummaryView?) {
        this.viewModel = viewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x40L
        }
        notifyPropertyChanged(BR.viewModel)
        requestRebind()
    }
        /**
         * Only field id 0 marks a change; this pattern repeats for the other flow handlers with
         * their own bits.
         */
        fun onLevelChanged(p: Int): Boolean {
        when (p) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x2L 
                }
                return true
            }
            else -> return false
        }
    }
    fun onExpressionsChanged(p: Int): Boolean {
        when (p) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x1L 
                }
                return true
            }
            else -> return false
        }
    }
    fun onLessonResultSummaryChanged(p: Int): Boolean {
        when (p) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x8L 
                }
                return true
            }
            else -> return false
        }
    }
    fun onXpRewardsChanged(p: Int) : Boolean {
        when (p) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x4L 
                }
                return true
            }
            else -> return false
        }

    }
        
    override fun onFieldChange(localFieldId: Int, `object`: Any?,  fieldId: Int) : Boolean {
        when (localFieldId) {
        0 -> {
            return onExpressionsChanged(fieldId)
        }
        1 -> {
            return onLevelChanged(fieldId)
        }
        2 -> {
            return onXpRewardsChanged(fieldId)
        }
        3 -> {
            return onLessonResultSummaryChanged(fieldId)
        }
        4 -> {
            // Slot 4, the loading flow, is handled inline and sets 0x10; other field ids fall
            // through to false.
            when (fieldId) {
                0 -> {
                    synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x10L
                    }
                    return true
                }
            }
        }
        }
        return false
    }
    /**
     * sourceId is never checked, so every listener built on this handler ends in onBackClicked.
     * With a null view model the click does nothing.
     */
    override fun handleClick(sourceId: Int) {
        val viewModel = this.viewModel
        if (viewModel != null) {
            viewModel.onBackClicked()
        }
    }
    
    /**
     * continueEnabled follows showLevelUp, with null unboxed to false. For example,
     * setShowLevelUp(true) sets 0x20, 0x20 and 0xA0 is nonzero, and the button is enabled.
     */
    override fun executeBindings() {
        var flags: Long = -1L
        synchronized(this) {
            flags = dirtyFlags
            dirtyFlags = 0L
        }
        val showLevelUp = this.showLevelUp
        val currentViewModel = this.viewModel
        val showLevelUpFlags = flags and 0xA0L
        val continueEnabled = if (showLevelUpFlags != 0L) ViewDataBinding.safeUnbox(showLevelUp) else false
        var loading: Boolean? = null
        var expressions: List<Expression>? = null
        var lessonResultSummary: LessonResultSummary? = null
        var level = 0
        var points = 0
        var xpRewards: List<SkillItem>? = null
        var oldLevel: Int? = null
        // 0xDD is the union of the four flow group masks, so no flow is read when only 0x20 is
        // set.
        if (flags and 0xDDL != 0L) {
            if (flags and 0xC1L != 0L) {
                val flow = currentViewModel?.observeExpressions()
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, flow)
                expressions = flow?.value
            }
            if (flags and 0xC4L != 0L) {
                val flow = currentViewModel?.observeXpRewards()
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, flow)
                xpRewards = flow?.value
            }
            // Level, old level and points are copied only when the summary has a user with a
            // level; otherwise they stay 0, null and 0.
            if (flags and 0xC8L != 0L) {
                val flow = currentViewModel?.observeLessonResultSummary()
                ViewDataBindingKtx.updateStateFlowRegistration(this, 3, flow)
                lessonResultSummary = flow?.value
                val user: User? = lessonResultSummary?.user
                val userLevel: UserLevel? = user?.level
                if (userLevel != null) {
                    level = userLevel.level
                    oldLevel = userLevel.oldLevel
                    points = userLevel.points
                }
            }
            if (flags and 0xD0L != 0L) {
                val flow = currentViewModel?.observeLoading()
                ViewDataBindingKtx.updateStateFlowRegistration(this, 4, flow)
                loading = flow?.value
            }
        }

        if (flags and 0xC8L != 0L && lessonResultSummary?.user != null) {
            // A missing summary or user leaves the texts and the header as they are. The points
            // text uses the local points, which are 0 if the level was missing.
            val summary = lessonResultSummary
            this.collectedXpText.setText(this.collectedXpText.context.getString(R.string.summary_collected_xp, summary.collectedXP.toString()))
            this.pointsText.setText(this.pointsText.context.getString(R.string.points_text, points))
            val user = summary.user!!
            // Without a level up, the text shows the points still needed, for example
            // nextLevelPoints 500 and points 380 give 120.
            val levelUpMessage = if (user.level.isLevelUp) this.levelUpText.context.getString(R.string.summary_level_up)
                else this.levelUpText.context.getString(R.string.summary_points_to_next_level, user.level.nextLevelPoints - user.level.points)
            this.levelUpText.setText(levelUpMessage)
            this.userInfoHeader.setLevel(level)
            this.userInfoHeader.setOldLevel(oldLevel)
        }

        // The container is shown only when the list has at least one expression; an empty list
        // hides it with GONE.
        if (flags and 0xC1L != 0L) {
            this.expressionsContainer.setVisibility(if (!expressions!!.isEmpty()) View.VISIBLE else View.GONE)
        }

        // The listener does not depend on the view model, because handleClick reads the current
        // one at click time, so it is set only on a full rebind.
        if (flags and 0x80L != 0L) {
            this.continueButton.setOnClickListener(mCallback32)
        }

        // Re-evaluated when showLevelUp changes or on a full rebind.
        if (showLevelUpFlags != 0L) {
            this.continueButton.setEnabled(continueEnabled)
        }

        if (flags and 0xC4L != 0L) {
            this.skillsList.setVisibility(if (!xpRewards!!.isEmpty()) View.VISIBLE else View.GONE)
        }

        // The header receives the loading value only when the loading group is stale.
        if (flags and 0xD0L != 0L) {
            this.userInfoHeader.setLoading(loading)
        }

        // Runs the header binding after its setters, so the level and loading values apply in this
        // pass.
        ViewDataBinding.executeBindingsOn(this.userInfoHeader)
    }
     /**
      * Replaces the mask with 0x80, which every group mask contains, and invalidates the header
      * too.
      */
     override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x80L
        }
        userInfoHeader.invalidateAll()
        requestRebind()
    }

    /**
     * Pending if this mask has any bit or the header binding has work.
     */
    override fun hasPendingBindings (): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        if (userInfoHeader.hasPendingBindings()) {
            return true
        }
        return false
    }
    
     /**
      * The header binding gets the same lifecycle owner as this one.
      */
     override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        userInfoHeader.setLifecycleOwner(lifecycleOwner)
    }

      /**
       * View 1 includes user_info_header at slot 8, and the listed ids take slots 9 to 16, for 17
       * slots in all.
       */
      companion object {
        private var sIncludes: ViewDataBinding.IncludedLayouts? = null
        private var sViewsWithIds: SparseIntArray? = null

        init {
             sIncludes = ViewDataBinding.IncludedLayouts(17)
            sIncludes!!.setIncludes(1
            , arrayOf( "user_info_header")
            , intArrayOf( 8)
            , intArrayOf( R.layout.user_info_header))
             sViewsWithIds = SparseIntArray()
            sViewsWithIds!!.put(R.id.divider7, 9)
            sViewsWithIds!!.put(R.id.barier, 10)
            sViewsWithIds!!.put(R.id.collectedXpLottieImage, 11)
            sViewsWithIds!!.put(R.id.skillsList, 12)
            sViewsWithIds!!.put(R.id.skillsText, 13)
            sViewsWithIds!!.put(R.id.divider8, 14)
            sViewsWithIds!!.put(R.id.labelText, 15)
            sViewsWithIds!!.put(R.id.factoid, 16)
                 }
    }
/**
 * Maps the inflated view tree into 17 slots with the companion tables and passes the array to the
 * private constructor.
 */
constructor( bindingComponent: DataBindingComponent?,  view: View) :this(bindingComponent, view
    ,  ViewDataBinding.mapBindings(
    bindingComponent, view, 17
    , sIncludes!!, sViewsWithIds!!)) {
    } 
}
