/*
 * Binds the profile dashboard screen to a ProfileViewModel and to nine included child bindings.
 * executeBindings reads the view model's state flows and registers each under a local field id. It
 * then pushes their values into the points ticker, the language background, the course texts and
 * the children. When a flow emits, onFieldChange sets that field's dirty bit, which leads to
 * another pass. setViewModel and invalidateAll set bits that every mask includes, so either one
 * rereads all flows. Clicks on three views return through handleClick with the source id given to
 * their listeners.
 */
package app.binding

import adapters.BindingAdapters
import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LifecycleOwner
import callback.OnClickListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.robinhood.ticker.TickerView
import com.belriria.student.BR
import com.belriria.student.R
import com.belriria.student.model.core.LanguageRes
import com.belriria.student.model.core.TargetLanguage
import com.belriria.student.model.user.User
import com.belriria.student.model.user.UserLevel
import dashboard.profile.ProfileStat
import dashboard.profile.ProfileViewModel
import renvario.SimpleRenvaRio
import learningresults.LearningResults
import loadable.Loadable

@Suppress(
    "UNCHECKED_CAST",
    "RedundantVisibilityModifier",
    "RedundantNullableReturnType",
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
    "USELESS_CAST",
    "DEPRECATION",
    "SENSELESS_COMPARISON",
    "ReplaceJavaStaticMethodWithKotlinAnalog"
)
/**
 * Implements ClickHandler so that the OnClickListener objects created in init can send clicks back
 * here by id.
 */
class DashboardBinding private constructor(
    _bindingComponent: DataBindingComponent?,
    _root: View,
    bindings: Array<Any?>
) : DashboardBindingBase(_bindingComponent, _root,
    bindings[14] as ItemLearningProgressBinding?,
    bindings[17] as AppBarLayout?,
    bindings[15] as ItemSupportBinding?,
    bindings[5] as TickerView?,
    bindings[10] as ItemSelectableBinding?,
    bindings[11] as ItemSelectableBinding?,
    bindings[3] as View?,
    bindings[20] as View?,
    bindings[23] as View?,
    bindings[16] as ItemSupportBinding?,
    bindings[7] as ConstraintLayout?,
    bindings[26] as View?,
    bindings[6] as TextView?,
    bindings[8] as RenvaRioHudBinding?,
    bindings[1] as ConstraintLayout?,
    bindings[19] as NestedScrollView?,
    bindings[12] as ItemLearningProgressBinding?,
    bindings[13] as ItemLearningProgressBinding?,
    bindings[18] as MaterialToolbar?,
    bindings[9] as UserInfoHeaderBinding?,
    bindings[4] as TextView?), OnClickListener.ClickHandler {

  /**
   * The 27 slots hold laid-out views and included bindings at indices 0 to 16. Slots 8 to 16 are
   * filled from sIncludes, and slots 17 to 26 from sViewsWithIds.
   */
  constructor(
      _bindingComponent: DataBindingComponent?,
      _root: View
  ) : this(_bindingComponent, _root,
      ViewDataBinding.mapBindings(_bindingComponent, _root, 27, sIncludes, sViewsWithIds))

  /**
   * Bits 0 to 16 follow the local field ids handled in onFieldChange. 0x20000 is field 17, 0x40000 the view
   * model and 0x80000 a full rebind. Every bit starts set until invalidateAll narrows it to the
   * full-rebind bit.
   */
  private var mDirtyFlags: Long = -1

  private val mboundView0: CoordinatorLayout

  private val mboundView2: ConstraintLayout

  private val mCallback9: View.OnClickListener
  private val mCallback8: View.OnClickListener
  private val mCallback10: View.OnClickListener
  init {
    // Each included binding is marked as contained in this one. The plain views have their layout
    // tag cleared with setTag(null).
    setContainedBinding(this.timeSpentProgress)
    setContainedBinding(this.courseInfoItem)
    this.pointsTicker.setTag(null)
    setContainedBinding(this.courseLanguageItem)
    setContainedBinding(this.courseLevelItem)
    this.languageBackground.setTag(null)
    setContainedBinding(this.questsItem)
    this.supportButton.setTag(null)
    this.courseName.setTag(null)
    this.mboundView0 = bindings[0] as CoordinatorLayout
    this.mboundView0.setTag(null)
    this.mboundView2 = bindings[2] as ConstraintLayout
    this.mboundView2.setTag(null)
    setContainedBinding(this.renvaRio)
    this.notificationContainer.setTag(null)
    setContainedBinding(this.starsProgress)
    setContainedBinding(this.streakProgress)
    setContainedBinding(this.userInfoHeader)
    this.fullNameText.setTag(null)
    setRootTag(_root)
    // The second argument is the source id that handleClick dispatches on: 1 for mCallback8, 2 for
    // mCallback9 and 3 for mCallback10.
    this.mCallback9 = OnClickListener(this, 2)
    this.mCallback8 = OnClickListener(this, 1)
    this.mCallback10 = OnClickListener(this, 3)
    // Runs last, so the pass it schedules finds the click callbacks already assigned.
    invalidateAll()
  }

  public override fun invalidateAll() {
    synchronized(this) {
      // Keeps only the full-rebind bit, which every mask in executeBindings includes, and drops
      // the field bits. The children are invalidated too, so they also rebind completely.
      mDirtyFlags = 0x80000L
    }
    renvaRio.invalidateAll()
    userInfoHeader.invalidateAll()
    courseLanguageItem.invalidateAll()
    courseLevelItem.invalidateAll()
    starsProgress.invalidateAll()
    streakProgress.invalidateAll()
    timeSpentProgress.invalidateAll()
    courseInfoItem.invalidateAll()
    questsItem.invalidateAll()
    requestRebind()
  }

  /**
   * Checks its own flags under the lock first, then each child in turn. Any dirty child counts as
   * pending work here.
   */
  public override fun hasPendingBindings(): Boolean {
    synchronized(this) {
      if (mDirtyFlags != 0L) {
        return true
      }
    }
    if (renvaRio.hasPendingBindings()) {
      return true
    }
    if (userInfoHeader.hasPendingBindings()) {
      return true
    }
    if (courseLanguageItem.hasPendingBindings()) {
      return true
    }
    if (courseLevelItem.hasPendingBindings()) {
      return true
    }
    if (starsProgress.hasPendingBindings()) {
      return true
    }
    if (streakProgress.hasPendingBindings()) {
      return true
    }
    if (timeSpentProgress.hasPendingBindings()) {
      return true
    }
    if (courseInfoItem.hasPendingBindings()) {
      return true
    }
    if (questsItem.hasPendingBindings()) {
      return true
    }
    return false
  }

  /**
   * Always false, so no variable is accepted through this generic path; the view model arrives
   * only through setViewModel.
   */
  public override fun setVariable(variableId: Int, variable: Any?): Boolean {
    return false
  }

  public override fun setViewModel(viewModel: ProfileViewModel?) {
    this.viewModel = viewModel
    synchronized(this) {
      // 0x40000 is part of every field mask, so a new view model causes every flow to be
      // registered again and reread on the next pass.
      mDirtyFlags = mDirtyFlags or 0x40000L
    }
    notifyPropertyChanged(BR.viewModel)
    super.requestRebind()
  }

  /**
   * The children get the same owner, so their own registrations follow this screen's lifecycle.
   */
  public override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
    super.setLifecycleOwner(lifecycleOwner)
    renvaRio.setLifecycleOwner(lifecycleOwner)
    userInfoHeader.setLifecycleOwner(lifecycleOwner)
    courseLanguageItem.setLifecycleOwner(lifecycleOwner)
    courseLevelItem.setLifecycleOwner(lifecycleOwner)
    starsProgress.setLifecycleOwner(lifecycleOwner)
    streakProgress.setLifecycleOwner(lifecycleOwner)
    timeSpentProgress.setLifecycleOwner(lifecycleOwner)
    courseInfoItem.setLifecycleOwner(lifecycleOwner)
    questsItem.setLifecycleOwner(lifecycleOwner)
  }

  /**
   * onChangeField0 through onChangeField16 share one shape. A change with field id 0 sets the bit
   * 1 shl the local field id; for example, local field 7 sets 0x80. Any other field id is ignored
   * and returns false.
   */
  public fun onChangeField0(fieldId: Int): Boolean {
    when (fieldId) {
      0 -> {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
        return true
      }
      else -> return false
    }
  }

  public fun onChangeField1(fieldId: Int): Boolean {
    when (fieldId) {
      0 -> {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
        return true
      }
      else -> return false
    }
  }

  public fun onChangeField2(fieldId: Int): Boolean {
    when (fieldId) {
      0 -> {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
        return true
      }
      else -> return false
    }
  }

  public fun onChangeField3(fieldId: Int): Boolean {
    when (fieldId) {
      0 -> {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
        return true
      }
      else -> return false
    }
  }

  public fun onChangeField4(fieldId: Int): Boolean {
    when (fieldId) {
      0 -> {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
        return true
      }
      else -> return false
    }
  }

  public fun onChangeField5(fieldId: Int): Boolean {
    when (fieldId) {
      0 -> {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
            }
        return true
      }
      else -> return false
    }
  }

  public fun onChangeField6(fieldId: Int): Boolean {
    when (fieldId) {
      0 -> {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40L
            }
        return true
      }
      else -> return false
    }
  }

  public fun onChangeField7(fieldId: Int): Boolean {
    when (fieldId) {
      0 -> {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x80L
            }
        return true
      }
      else -> return false
    }
  }

  public fun onChangeField8(fieldId: Int): Boolean {
    when (fieldId) {
      0 -> {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x100L
            }
        return true
      }
      else -> return false
    }
  }

  public fun onChangeField9(fieldId: Int): Boolean {
    when (fieldId) {
      0 -> {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x200L
            }
        return true
      }
      else -> return false
    }
  }

  public fun onChangeField10(fieldId: Int): Boolean {
    when (fieldId) {
      0 -> {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x400L
            }
        return true
      }
      else -> return false
    }
  }

  public fun onChangeField11(fieldId: Int): Boolean {
    when (fieldId) {
      0 -> {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x800L
            }
        return true
      }
      else -> return false
    }
  }

  public fun onChangeField12(fieldId: Int): Boolean {
    when (fieldId) {
      0 -> {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1000L
            }
        return true
      }
      else -> return false
    }
  }

  public fun onChangeField13(fieldId: Int): Boolean {
    when (fieldId) {
      0 -> {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2000L
            }
        return true
      }
      else -> return false
    }
  }

  public fun onChangeField14(fieldId: Int): Boolean {
    when (fieldId) {
      0 -> {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4000L
            }
        return true
      }
      else -> return false
    }
  }

  public fun onChangeField15(fieldId: Int): Boolean {
    when (fieldId) {
      0 -> {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8000L
            }
        return true
      }
      else -> return false
    }
  }

  public fun onChangeField16(fieldId: Int): Boolean {
    when (fieldId) {
      0 -> {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10000L
            }
        return true
      }
      else -> return false
    }
  }

  public override fun onFieldChange(
    localFieldId: Int,
    `object`: Any?,
    fieldId: Int
  ): Boolean {
    // Routes a change by the local id its flow was registered under. A false result means the
    // change was not tracked.
    when (localFieldId) {
      0 -> {
        return onChangeField0(fieldId)
      }
      1 -> {
        return onChangeField1(fieldId)
      }
      2 -> {
        return onChangeField2(fieldId)
      }
      3 -> {
        return onChangeField3(fieldId)
      }
      4 -> {
        return onChangeField4(fieldId)
      }
      5 -> {
        return onChangeField5(fieldId)
      }
      6 -> {
        return onChangeField6(fieldId)
      }
      7 -> {
        return onChangeField7(fieldId)
      }
      8 -> {
        return onChangeField8(fieldId)
      }
      9 -> {
        return onChangeField9(fieldId)
      }
      10 -> {
        return onChangeField10(fieldId)
      }
      11 -> {
        return onChangeField11(fieldId)
      }
      12 -> {
        return onChangeField12(fieldId)
      }
      13 -> {
        return onChangeField13(fieldId)
      }
      14 -> {
        return onChangeField14(fieldId)
      }
      15 -> {
        return onChangeField15(fieldId)
      }
      16 -> {
        return onChangeField16(fieldId)
      }
      17 -> {
        if (fieldId == 0) {
          synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x20000L
          }
          return true
        }
      }
    }
    return false
  }

  public override fun executeBindings() {
    val dirtyFlags: Long
    // Reading and clearing the flags in one step means a flow emission during this pass marks bits
    // for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags
      mDirtyFlags = 0
    }
    val viewModel: ProfileViewModel? = this.viewModel
    var drawable: Drawable? = null
    var progressLoading: Boolean? = null
    var user: User? = null
    var targetLanguage: TargetLanguage? = null
    var points: Int = 0
    var level: Int = 0
    var learningResults: LearningResults? = null
    var notification: SimpleRenvaRio? = null
    var courseSelection: Loadable<Int>? = null
    var headerLoading: Boolean? = null
    var itemsVisible: Boolean = false
    var oldLevel: Int = 0
    var levelSelection: Loadable<String>? = null
    var fullName: String? = null
    // The outer mask is the union of the per-flow masks below, so flows are read only when at
    // least one of them is due. Each inner mask is its field bit plus 0x40000 and 0x80000. For
    // example, a user emission sets 0x4, and 0x4 and 0xc0004 is nonzero, so the user block runs.
    if ((dirtyFlags and 0xda1d6L) != 0L) {
      if ((dirtyFlags and 0xc0002L) != 0L) {
        val progressLoadingFlow = viewModel?.getIsFirstLoading()
        // Registers this flow under field id 1, which matches bit 0x2 in the mask above, so its
        // next emission flags this block again.
        ViewDataBindingKtx.updateStateFlowRegistration(this, 1, progressLoadingFlow)
        progressLoading = progressLoadingFlow?.value
      }
      if ((dirtyFlags and 0xc0004L) != 0L) {
        val userFlow = viewModel?.getUser()
        // A null view model or user leaves fullName and targetLanguage null and points and level
        // at 0. A user without a level also keeps points and level at 0.
        ViewDataBindingKtx.updateStateFlowRegistration(this, 2, userFlow)
        user = userFlow?.value
        val userLevel: UserLevel?
        if (user != null) {
          fullName = user.fullName
          targetLanguage = user.targetLanguage
          userLevel = user.level
        } else {
          userLevel = null
        }
        if (userLevel != null) {
          points = userLevel.points
          level = userLevel.level
        }
      }
      if ((dirtyFlags and 0xc0010L) != 0L) {
        val learningResultsFlow = viewModel?.getLearningResults()
        ViewDataBindingKtx.updateStateFlowRegistration(this, 4, learningResultsFlow)
        learningResults = learningResultsFlow?.value
      }
      if ((dirtyFlags and 0xc0040L) != 0L) {
        val notificationFlow = viewModel?.renvaRio()
        ViewDataBindingKtx.updateStateFlowRegistration(this, 6, notificationFlow)
        notification = notificationFlow?.value
      }
      if ((dirtyFlags and 0xc0080L) != 0L) {
        val courseSelectionFlow = viewModel?.getCurrentLanguage()
        ViewDataBindingKtx.updateStateFlowRegistration(this, 7, courseSelectionFlow)
        courseSelection = courseSelectionFlow?.value
      }
      if ((dirtyFlags and 0xc0100L) != 0L) {
        // Reads the same flow as the progress block but registers it under field 8. The header's
        // loading state therefore has its own bit, 0x100.
        val headerLoadingFlow = viewModel?.getIsFirstLoading()
        ViewDataBindingKtx.updateStateFlowRegistration(this, 8, headerLoadingFlow)
        headerLoading = headerLoadingFlow?.value
      }
      if ((dirtyFlags and 0xc2000L) != 0L) {
        val itemsVisibleFlow = viewModel?.getShowMissingFeatures()
        ViewDataBindingKtx.updateStateFlowRegistration(this, 13, itemsVisibleFlow)
        // A null view model or a null value unboxes to false, which hides the two items bound
        // below.
        itemsVisible = safeUnbox(itemsVisibleFlow?.value)
      }
      if ((dirtyFlags and 0xc8000L) != 0L) {
        // Registered as field 15, whose change sets 0x8000 for the mask 0xc8000. Without a level,
        // oldLevel stays 0.
        val oldUserFlow = viewModel?.getOldUser()
        ViewDataBindingKtx.updateStateFlowRegistration(this, 15, oldUserFlow)
        val oldUser: User? = oldUserFlow?.value
        val oldUserLevel: UserLevel? = oldUser?.level
        if (oldUserLevel != null) {
          oldLevel = oldUserLevel.level
        }
      }
      if ((dirtyFlags and 0xd0000L) != 0L) {
        // Field 16's bit is 0x10000, so its mask is 0xd0000 rather than the 0xc0 pattern of the
        // lower fields.
        val levelSelectionFlow = viewModel?.getCurrentLevel()
        ViewDataBindingKtx.updateStateFlowRegistration(this, 16, levelSelectionFlow)
        levelSelection = levelSelectionFlow?.value
      }
    }
    // This setup runs only on a full rebind. It covers presenters, item titles and the three click
    // listeners, none of which depends on flow values.
    if ((dirtyFlags and 0x80000L) != 0L) {
      this.timeSpentProgress.setPresenter(ProfileStat.TIME_SPENT_IN_APP)
      this.courseInfoItem.root.setOnClickListener(mCallback8)
      this.courseInfoItem.setTitle(root.resources.getString(R.string.profile_leaderboard))
      this.questsItem.root.setOnClickListener(mCallback9)
      this.questsItem.setTitle(root.resources.getString(R.string.profile_certificates))
      this.supportButton.setOnClickListener(mCallback10)
      this.starsProgress.setPresenter(ProfileStat.STARS)
      this.streakProgress.setPresenter(ProfileStat.STREAK)
    }
    // The three progress items share one loading value, while the header gets the separately
    // registered headerLoading.
    if ((dirtyFlags and 0xc0002L) != 0L) {
      this.timeSpentProgress.setLoading(progressLoading)
      this.starsProgress.setLoading(progressLoading)
      this.streakProgress.setLoading(progressLoading)
    }
    if ((dirtyFlags and 0xc0010L) != 0L) {
      this.timeSpentProgress.setLearningResults(learningResults)
      this.starsProgress.setLearningResults(learningResults)
      this.streakProgress.setLearningResults(learningResults)
    }
    if ((dirtyFlags and 0xc2000L) != 0L) {
      BindingAdapters.setVisible(this.courseInfoItem.root, itemsVisible)
      BindingAdapters.setVisible(this.questsItem.root, itemsVisible)
    }
    if ((dirtyFlags and 0xc0004L) != 0L) {
      val ticker: TickerView = this.pointsTicker
      // When the ticker has no text yet, the first value appears without animation. Every later
      // change uses a duration of 500.
      if (ticker.text == null) {
        ticker.setAnimationDuration(0L)
      }
      ticker.setText(ticker.context.getString(R.string.points_text, points))
      ticker.setAnimationDuration(500L)
      val languageView: View = this.languageBackground
      val parentLanguageRes: LanguageRes? = targetLanguage?.parentLanguageRes
      // Case index per language, in the order of the language background mapping.
      val switchIndex: Int = when (parentLanguageRes) { LanguageRes.EN -> 1; LanguageRes.DE -> 2; LanguageRes.ES -> 3; LanguageRes.FR -> 4; LanguageRes.HU -> 5; else -> -1 }
      // Any index outside 1 to 5, including the one for a null language, yields no resource.
      // drawable then stays null, and setBackground clears the background.
      val drawableRes: Int? = when (switchIndex) {
        1 -> R.drawable.bg_profile_language_en
        2 -> R.drawable.bg_profile_language_de
        3 -> R.drawable.bg_profile_language_es
        4 -> R.drawable.bg_profile_language_fr
        5 -> R.drawable.bg_profile_language_hu
        else -> null
      }
      if (drawableRes != null) {
        drawable = ContextCompat.getDrawable(languageView.context, drawableRes)
      }
      languageView.setBackground(drawable)
      val courseText: TextView = this.courseName
      val context = courseText.context
      val courseLanguage: TargetLanguage? = user?.targetLanguage
      // A null language or a course that is not special shows the language-course text.
      val courseTextRes: Int = if (courseLanguage != null && courseLanguage.isSpecialCourse) {
        R.string.profile_special_course
      } else {
        R.string.profile_language_course
      }
      courseText.setText(context.getString(courseTextRes))
      // Receives 0 when the user or the user's level is missing.
      this.userInfoHeader.setLevel(level)
      TextViewBindingAdapter.setText(this.fullNameText, fullName)
    }
    if ((dirtyFlags and 0xc0080L) != 0L) {
      this.courseLanguageItem.setItem(courseSelection)
    }
    if ((dirtyFlags and 0xd0000L) != 0L) {
      this.courseLevelItem.setItem(levelSelection)
    }
    if ((dirtyFlags and 0xc0040L) != 0L) {
      this.renvaRio.setNotification(notification)
    }
    // oldLevel comes from a separate flow and bit 0x8000, so it can update without the user block
    // running.
    if ((dirtyFlags and 0xc8000L) != 0L) {
      this.userInfoHeader.setOldLevel(oldLevel)
    }
    if ((dirtyFlags and 0xc0100L) != 0L) {
      this.userInfoHeader.setLoading(headerLoading)
    }
    // Runs each child's pending bindings now, after every setter above, so values given in this
    // pass take effect in the same pass.
    executeBindingsOn(renvaRio)
    executeBindingsOn(userInfoHeader)
    executeBindingsOn(courseLanguageItem)
    executeBindingsOn(courseLevelItem)
    executeBindingsOn(starsProgress)
    executeBindingsOn(streakProgress)
    executeBindingsOn(timeSpentProgress)
    executeBindingsOn(courseInfoItem)
    executeBindingsOn(questsItem)
  }
  /**
   * Dispatches on the source id given to each OnClickListener in init. A click that arrives before
   * a view model is set does nothing.
   */
  override fun handleClick(sourceId: Int, ) : Unit{
    when(sourceId) {
      2 ->  {
        val questsViewModel = viewModel
        if (questsViewModel != null) {
          questsViewModel.showCertificatesMissingFeature()
        }
      }
      1 ->  {
        val courseInfoViewModel = viewModel
        if (courseInfoViewModel != null) {
          courseInfoViewModel.showLeaderboardMissingFeature()
        }
      }
      3 ->  {
        val supportViewModel = viewModel
        if (supportViewModel != null) {
          supportViewModel.onSettingsClicked()
        }
      }
    }
  }
  companion object {
    private val sIncludes: ViewDataBinding.IncludedLayouts

    private val sViewsWithIds: SparseIntArray
    init {
      // Holds 27 entries, the same slot count passed to mapBindings. The layout included under
      // slot 1 fills slot 8, and those under slot 2 fill slots 9 to 16. Each layout lines up with
      // the binding type cast from its slot in the constructor; for example, slot 9 is
      // user_info_header and is cast to UserInfoHeaderBinding.
      sIncludes = ViewDataBinding.IncludedLayouts(27)
      sIncludes.setIncludes(1,
          arrayOf("dropdown_notification_hud"),
          intArrayOf(8),
          intArrayOf(R.layout.dropdown_notification_hud))
      sIncludes.setIncludes(2,
          arrayOf("user_info_header", "item_selectable", "item_selectable", "item_learning_progress", "item_learning_progress", "item_learning_progress", "item_support", "item_support"),
          intArrayOf(9, 10, 11, 12, 13, 14, 15, 16),
          intArrayOf(R.layout.user_info_header, R.layout.item_selectable, R.layout.item_selectable, R.layout.item_learning_progress, R.layout.item_learning_progress, R.layout.item_learning_progress, R.layout.item_support, R.layout.item_support))
      // These ids fill slots 17 to 26 with plain views that are found by id rather than by binding
      // tag.
      sViewsWithIds = SparseIntArray()
      sViewsWithIds.put(R.id.appBar, 17)
      sViewsWithIds.put(R.id.toolbar, 18)
      sViewsWithIds.put(R.id.scrollView, 19)
      sViewsWithIds.put(R.id.pointsLabel, 20)
      sViewsWithIds.put(R.id.languageLabel, 21)
      sViewsWithIds.put(R.id.settingsLabel, 22)
      sViewsWithIds.put(R.id.resultsLabel, 23)
      sViewsWithIds.put(R.id.learningResults, 24)
      sViewsWithIds.put(R.id.levelLabel, 25)
      sViewsWithIds.put(R.id.courseLabel, 26)
    }
  }
}
