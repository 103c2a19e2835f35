/*
 * Connects a LessonContentViewModel to the lesson content screen. The view model's state flows
 * decide which media pane shows, which instruction text appears and two visibility toggles, and
 * three click listeners send taps back to the view model. Flow changes and setViewModel set bits
 * in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits and
 * updates only the views whose mask matched. Bit 0x40 marks a new view model and 0x80 a full
 * invalidation; both sit in every flow mask, so either one makes every flow be read again. The
 * included YouTube and audio player bindings share this binding's lifecycle owner, invalidation
 * and execution pass.
 */
package app.binding

import adapters.BindingAdapters
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBinding.IncludedLayouts
import androidx.databinding.ViewDataBindingKtx
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import callback.OnClickListener
import com.belriria.student.BR
import com.belriria.student.R
import com.belriria.student.custom_view.button.CustomButton
import com.belriria.student.model.learning.lesson.LessonContent
import lesson.content.LessonContentViewModel
import lesson.content.LessonInstruction
import lesson.content.LessonMediaType

class LessonContentBinding: LessonContentBindingBase, OnClickListener.ClickHandler {
  companion object {
    /**
     * Sixteen binding slots. The YouTube player layout is included inside view 6 and its binding
     * lands in slot 9. The audio player layout sits inside view 7 and its binding lands in slot
     * 10.
     */
    private val includes: IncludedLayouts = IncludedLayouts(16).also { layouts ->
      layouts.setIncludes(6, arrayOf("youtube_player_view"), intArrayOf(9), intArrayOf(R.layout.youtube_player_view))
      layouts.setIncludes(7, arrayOf("audio_player_view"), intArrayOf(10), intArrayOf(R.layout.audio_player_view))
    }

    /**
     * Views found by id rather than by binding tag, each mapped to its slot in the array that
     * mapBindings returns; slots 11 and 14 are passed on to the base constructor.
     */
    private val viewsWithIds: SparseIntArray = SparseIntArray().also { intArray ->
      intArray.put(R.id.lessonContentHeader, 11)
      intArray.put(2131363183, 12)
      intArray.put(2131363207, 13)
      intArray.put(R.id.contentList, 14)
      intArray.put(2131362092, 15)
    }
  }

  // views
  private val rootLayout: ConstraintLayout
  private val mCallback29: View.OnClickListener
  private val mCallback30: View.OnClickListener
  private val mCallback28: View.OnClickListener

  /**
   * Starts with every bit set; the constructor's invalidateAll overwrites it with 0x80, so the
   * first pass runs as a full invalidation.
   */
  private var mDirtyFlags: Long = -0x1L

  constructor(bindingComponent: DataBindingComponent?, view: View): this(
    bindingComponent,
    view,
    ViewDataBinding.mapBindings(bindingComponent, view, 16, includes, viewsWithIds)
  )

  /**
   * Slot 0 is the root. The other slots go to the base class in its parameter order, not slot
   * order, so each index has to match the slot given in includes or viewsWithIds.
   */
  private constructor(bindingComponent: DataBindingComponent?, view: View, objects: Array<Any?>): super(
    bindingComponent,
    view,
    objects[4] as TextView?,
    objects[10] as AudioPlayerViewBinding?,
    objects[7] as FrameLayout?,
    objects[11] as ConstraintLayout?,
    objects[14] as RecyclerView?,
    objects[1] as TextView?,
    objects[2] as MotionLayout?,
    objects[8] as CustomButton?,
    objects[5] as ConstraintLayout?,
    objects[3] as TextView?,
    objects[6] as FrameLayout?,
    objects[9] as YoutubePlayerViewBinding?
  ) {
    // Clearing the tags removes the binding markers that mapBindings used to find these views.
    this.playerContainer.tag = null
    // Registering the included binding makes this binding its parent, so the child's rebinds are
    // scheduled through this one.
    setContainedBinding(this.audioPlayer)

    this.audioView.tag = null
    this.lessonTypeText.tag = null
    rootLayout = objects[0] as ConstraintLayout
    rootLayout.tag = null
    this.motionLayout.tag = null
    this.actionButton.tag = null
    // Unlike the other bound views, stickyView keeps a tag, the string "sticky", after binding.
    stickyView.tag = "sticky"
    this.backButton.tag = null
    this.contentView.tag = null
    setContainedBinding(this.youtubePlayer)

    // Tags the root view with this binding so the binding can be looked up from the view later.
    setRootTag(view)

    // Each listener carries a source id that handleClick switches on: 2 for the player container,
    // 3 for the action button and 1 for the back button, matching where executeBindings attaches
    // them.
    mCallback29 = OnClickListener(this, 2)
    mCallback30 = OnClickListener(this, 3)
    mCallback28 = OnClickListener(this, 1)

    invalidateAll()
  }

  override fun setVariable(variableId: Int, value: Any?): Boolean {
    return false
  }

  /**
   * Setting only 0x40 leaves the click listeners in place, which works because handleClick reads
   * mViewModel at click time rather than capturing it.
   */
  override fun setViewModel(viewModel: LessonContentViewModel?) {
    mViewModel = viewModel

    synchronized(this) {
      mDirtyFlags = mDirtyFlags or 0x40L
    }

    notifyPropertyChanged(BR.viewModel)
    requestRebind()
  }

  // Marks the binding dirty when one of its observed fields changes
  override fun onFieldChange(localFieldId: Int, sender: Any?, fieldId: Int): Boolean {
    // localFieldId is the slot a flow was registered at in executeBindings. fieldId 0 means the
    // whole value changed; any other fieldId sets no bit and returns false.
    return when (localFieldId) {
      0 -> onAudioStateChanged(fieldId)
      1 -> onAudioVisibleChanged(fieldId)
      2 -> onMediaTypeChanged(fieldId)
      3 -> onLessonContentChanged(fieldId)
      4 -> onLessonChanged(fieldId)
      // Slot 5 holds the video visibility flow, so it sets 0x20, which among the view masks only
      // 0xe0 contains.
      5 -> {
        if (fieldId == 0) {
          synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x20L
          }
          true
        } else {
          false
        }
      }
      else -> false
    }
  }

  /**
   * Each handler ORs in one bit under the lock, so several changes gather into one pending set
   * until executeBindings takes them.
   */
  fun onAudioStateChanged(fieldId: Int): Boolean {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags = mDirtyFlags or 1L
      }
      return true
    }
    return false
  }

  fun onAudioVisibleChanged(fieldId: Int): Boolean {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags = mDirtyFlags or 2L
      }
      return true
    }
    return false
  }

  fun onMediaTypeChanged(fieldId: Int): Boolean {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags = mDirtyFlags or 4L
      }
      return true
    }
    return false
  }

  fun onLessonContentChanged(fieldId: Int): Boolean {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags = mDirtyFlags or 8L
      }
      return true
    }
    return false
  }

  fun onLessonChanged(fieldId: Int): Boolean {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags = mDirtyFlags or 0x10L
      }
      return true
    }
    return false
  }

  /**
   * With a null view model a click does nothing, and an unknown source id also returns without
   * effect.
   */
  override fun handleClick(sourceId: Int) {
    when (sourceId) {
      1 -> {
        val lessonContentViewModel: LessonContentViewModel? = mViewModel
        if (lessonContentViewModel != null) {
          lessonContentViewModel.onBackButtonClicked()
          return
        }
      }
      2 -> {
        val lessonContentViewModel = mViewModel
        if (lessonContentViewModel != null) {
          lessonContentViewModel.onPlayerContainerClicked()
          return
        }
      }
      3 -> {
        val lessonContentViewModel = mViewModel
        if (lessonContentViewModel != null) {
          lessonContentViewModel.onActionButtonClicked()
          return
        }
      }
      else -> return
    }
  }

  override fun executeBindings() {
    var dirtyFlags: Long
    // Taking and zeroing the flags under the lock means changes that arrive during this pass set
    // fresh bits and cause another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = this.mDirtyFlags
      this.mDirtyFlags = 0
    }
    val isSticky: Boolean
    var mediaType: LessonMediaType?
    var lessonContent: LessonContent?
    val hasVideo: Boolean
    var model = mViewModel
    // Example: a media type change sets 0x4, which passes only 0xee and 0xc4, so only the media
    // type flow is read. The other locals keep their null or false defaults, but those are never
    // applied because each view update below is gated by the same mask as its read.
    if ((dirtyFlags and 0xeeL) != 0L) {
      if ((dirtyFlags and 0xc2L) != 0L) {
        val stickyFlow = model?.getAudioVisible()
        // Re-registering at slot 1 moves the observer onto the current model's flow, so its later
        // emissions arrive in onFieldChange with localFieldId 1.
        ViewDataBindingKtx.updateStateFlowRegistration(this, 1, stickyFlow)
        // safeUnbox turns a null value or missing model into false, which hides the sticky view.
        isSticky = ViewDataBinding.safeUnbox(stickyFlow?.value)
      } else {
        isSticky = false
      }
      if ((dirtyFlags and 0xc4L) != 0L) {
        val mediaTypeFlow = model?.getMediaType()
        ViewDataBindingKtx.updateStateFlowRegistration(this, 2, mediaTypeFlow)
        mediaType = mediaTypeFlow?.value
      } else {
        mediaType = null
      }
      if ((dirtyFlags and 0xc8L) != 0L) {
        val lessonContentFlow = model?.getLessonContent()
        ViewDataBindingKtx.updateStateFlowRegistration(this, 3, lessonContentFlow)
        lessonContent = lessonContentFlow?.value
      } else {
        lessonContent = null
      }
      if ((dirtyFlags and 0xe0L) != 0L) {
        val videoVisibleFlow = model?.getVideoVisible()
        ViewDataBindingKtx.updateStateFlowRegistration(this, 5, videoVisibleFlow)
        hasVideo = ViewDataBinding.safeUnbox(videoVisibleFlow?.value)
      } else {
        hasVideo = false
      }
    } else {
      hasVideo = false
      isSticky = false
      mediaType = null
      lessonContent = null
    }
    // Listeners are attached only on a full invalidation; they never need replacing because they
    // reach the view model through mViewModel.
    if ((dirtyFlags and 0x80L) != 0L) {
      this.playerContainer.setOnClickListener(mCallback29)

      this.actionButton.setOnClickListener(mCallback30)
      this.backButton.setOnClickListener(mCallback28)
    }
    // Only AUDIO shows the audio view and moves the motion layout to its end state, and only VIDEO
    // shows the content view. Any other type, including null when there is no model, hides both
    // and returns the motion layout to its start.
    if ((dirtyFlags and 0xc4L) != 0L) {
      this.audioView.setVisibility(
        if (mediaType == LessonMediaType.AUDIO) View.VISIBLE else View.GONE
      )
      if (mediaType == LessonMediaType.AUDIO) {
        this.motionLayout.transitionToEnd()
      } else {
        this.motionLayout.transitionToStart()
      }
      this.contentView.setVisibility(
        if (mediaType == LessonMediaType.VIDEO) View.VISIBLE else View.GONE
      )
    }
    if ((dirtyFlags and 0xc8L) != 0L) {
      // Null content, or any instruction other than VIDEO or AUDIO, falls back to the read
      // instruction string.
      lessonTypeText.setText(
        lessonTypeText.context.resources.getString(
          when (lessonContent?.instruction) {
            LessonInstruction.VIDEO -> R.string.lesson_instruction_video
            LessonInstruction.AUDIO -> R.string.lesson_instruction_audio
            else -> R.string.lesson_instruction_read
          }
        )
      )
    }
    if ((dirtyFlags and 0xe0L) != 0L) {
      BindingAdapters.setVisible(this.motionLayout, hasVideo)
    }
    if ((dirtyFlags and 0xc2L) != 0L) {
      BindingAdapters.setVisible(this.stickyView, isSticky)
    }
    // The included bindings run their own pending work at the end of every pass, whatever the
    // flags were.
    ViewDataBinding.executeBindingsOn(this.youtubePlayer)
    ViewDataBinding.executeBindingsOn(this.audioPlayer)
  }

  /**
   * This binding's own flags are checked under the lock first; otherwise the answer comes from the
   * two included bindings.
   */
  override fun hasPendingBindings(): Boolean {
    synchronized(this) {
      if (mDirtyFlags != 0L) {
        return true
      }
    }
    return if (this.youtubePlayer.hasPendingBindings())
      true
    else if (this.audioPlayer.hasPendingBindings())
      true
    else
      false
  }

  /**
   * Assigning instead of ORing drops any pending bits without loss, because 0x80 is in every mask
   * that reads a flow or updates a view.
   */
  override fun invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x80L
    }

    this.youtubePlayer.invalidateAll()

    this.audioPlayer.invalidateAll()
    requestRebind()
  }

  /**
   * Passing the same owner on lets the included bindings' own flow observations follow this
   * screen's lifecycle.
   */
  override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
    super.setLifecycleOwner(lifecycleOwner)

    this.youtubePlayer.setLifecycleOwner(lifecycleOwner)
    this.audioPlayer.setLifecycleOwner(lifecycleOwner)
  }
}
