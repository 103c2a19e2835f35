/*
 * Binds an exercise screen layout to three inputs: a sheet metadata flow, a shared view model that
 * can disable interaction, and the exercise view model. It pushes their StateFlow values into the
 * views. Each setter and each observed flow change ORs a bit into mDirtyFlags and requests a
 * rebind. executeBindings then takes and clears those bits under the lock and refreshes only the
 * view groups whose masks intersect them. Flows read during binding are registered under local ids
 * so that onFieldChange can map a later emission back to its bit, and the included audio and
 * YouTube bindings are refreshed, invalidated and polled together with this one.
 */
package app.binding

import adapters.BindingAdapters
import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.belriria.student.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.belriria.student.feature.dashboard.learning.exercise.common.gap_in_text.GapTextView
import com.belriria.student.feature.dashboard.learning.exercise.fill_the_gap.model.YouTubeVideo
import com.belriria.student.model.learning.exercise.Audio
import recycler.AnswerOptionListAdapter
import result.ExerciseResult
import option.ExerciseOption
import dalsalix.DalsaLixViewModel
import dalsalix.SheetMeta
import kotlinx.coroutines.flow.StateFlow
import lesson.shared.LessonSharedViewModel
import me.didik.component.StickyNestedScrollView

/**
 * Hands the views that mapBindings located to the base class as its typed fields, by slot index;
 * slots 10 and 11 are the included audio and YouTube bindings, and slot 12 is the sheetHeader text
 * view.
 */
class DalsaLixExerciseBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : DalsaLixExerciseBindingBase(
    bindingComponent,
    root,
    bindings[5] as CoordinatorLayout,
    bindings[8] as RecyclerView,
    bindings[6] as ConstraintLayout,
    bindings[10] as AudioPlayerViewBinding,
    bindings[2] as FrameLayout,
    bindings[7] as View,
    bindings[12] as TextView,
    bindings[9] as View,
    bindings[1] as StickyNestedScrollView,
    bindings[4] as GapTextView,
    bindings[3] as FrameLayout,
    bindings[11] as YoutubePlayerViewBinding
) {

    /**
     * Bit set of pending work: 0x1 exercise, 0x4 interaction flag, 0x10 video, 0x20 gap text, 0x40
     * result, 0x80 meta, 0x100 drag view model, 0x200 exercise view model, 0x400 full refresh. It
     * starts with every bit set, and the init block then replaces it with 0x400 through
     * invalidateAll.
     */
    private var mDirtyFlags: Long = -1L
    /**
     * Root ConstraintLayout from slot 0; it has no base-class field and is used here only to clear
     * its tag.
     */
    private val mboundView0: ConstraintLayout

    /**
     * mapBindings walks the inflated tree into an array of 14 slots, using sIncludes for the
     * included layouts and sViewsWithIds for views with ids, and the private constructor reads
     * that array.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds)
    )

    /**
     * Clears the tags on the bound views once mapBindings has located them and registers the two
     * included bindings as children. The frames hosting the audio and YouTube includes get the tag
     * "sticky" instead of null. It ends with invalidateAll so the first pass refreshes every view.
     */
    init {
        coordinator.tag = null
        recycler.tag = null
        bottomSheet.tag = null
        setContainedBinding(audioPlayer)
        stickyFrame.tag = "sticky"
        dragView.tag = null
        mboundView0 = bindings[0] as ConstraintLayout
        mboundView0.tag = null
        expandedOverlay.tag = null
        scrollView.tag = null
        gapTextView.tag = null
        videoFrame.tag = "sticky"
        setContainedBinding(youtube)
        setRootTag(root)
        invalidateAll()
    }

    /**
     * Accepts no variable by id and always returns false, so values reach this binding only
     * through the typed setters below.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean = false

    override fun setMetaFlow(metaFlow: StateFlow<SheetMeta?>?) {
        // The flow is registered under local id 7 before it is stored, so later emissions reach
        // onFieldChange() and set 0x80.
        ViewDataBindingKtx.updateStateFlowRegistration(this, 7, metaFlow)
        this.metaFlow = metaFlow
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x80L
        }
        notifyPropertyChanged(14)
        requestRebind()
    }

    /**
     * Sets 0x100, which makes the next pass fetch the interaction-disabled flow from the new view
     * model and register it under local id 2, replacing any flow registered there before.
     */
    override fun setDragViewModel(dragViewModel: LessonSharedViewModel?) {
        this.dragViewModel = dragViewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x100L
        }
        notifyPropertyChanged(43)
        requestRebind()
    }

    /**
     * Sets 0x200, which lies in the exercise, video, text, result and overlay masks, so the next
     * pass re-reads all four flows from the new view model and also passes it to the YouTube
     * include; the sheet padding and behaviour step is not in that set.
     */
    override fun setExerciseViewModel(exerciseViewModel: DalsaLixViewModel?) {
        this.exerciseViewModel = exerciseViewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x200L
        }
        notifyPropertyChanged(59)
        requestRebind()
    }

    /**
     * Maps a change of field 0 on local id 3 to bit 0x8; any other field id leaves the flags alone
     * and returns false, as in the handlers below.
     */
    fun onChangeAudioPlayer(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    /**
     * Bit 0x4 lies only in the 0x504 mask, so an emission of the disabled flow re-runs just the
     * enable and disable step.
     */
    fun onChangeInteractionDisabled(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    /**
     * Bit 0x40 falls in the 0x640 mask and in the 0x6c0 mask, so a new evaluation re-runs the
     * result adapter, the link handling and the overlay, and re-reads meta as well.
     */
    fun onChangeExerciseResult(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40L
            }
            return true
        }
        return false
    }

    /**
     * Bit 0x1 drives only the audio read and the visibility of the audio player and its sticky
     * frame.
     */
    fun onChangeExerciseState(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    /**
     * Bit 0x20 re-reads the text flow and resets the gap text.
     */
    fun onChangeGapText(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
            }
            return true
        }
        return false
    }

    /**
     * Bit 0x10 re-reads the video flow and updates the video frame.
     */
    fun onChangeVideoState(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            return true
        }
        return false
    }

    fun onChangeYoutube(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    /**
     * Snapshots and clears mDirtyFlags under the lock, so changes arriving during the pass set
     * fresh bits for the next one. Example: after setDragViewModel alone dirtyFlags is 0x100;
     * 0x504 matches while 0x6c0 and 0x6f1 do not, so only the interaction flow is re-read and only
     * the enabled state of the adapter and gap text changes.
     */
    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val dragViewModel = this.dragViewModel
        val metaFlow = this.metaFlow
        val exerciseViewModel = this.exerciseViewModel
        val interactionFlags = 0x504L and dirtyFlags
        var interactionDisabled = false
        if (interactionFlags != 0L) {
            val disabledState = dragViewModel?.isInteractionDisabled()
            ViewDataBindingKtx.updateStateFlowRegistration(this, 2, disabledState)
            // A null drag view model or a null flow value gives false through safeUnbox, so
            // interaction then counts as enabled.
            interactionDisabled = ViewDataBinding.safeUnbox(disabledState?.value)
        }
        val metaFlags = 0x6c0L and dirtyFlags
        // Meta is read only when a meta-related bit is set and a flow is stored; otherwise it
        // stays null.
        val meta: SheetMeta? = if (metaFlags != 0L && metaFlow != null) metaFlow.value else null
        var audio: Audio? = null
        var video: YouTubeVideo? = null
        var text: CharSequence? = null
        var result: ExerciseResult<ExerciseOption>? = null
        // Each flow below is fetched from the current view model and re-registered under its local
        // id before its value is taken, so a replaced view model stops feeding the old flows.
        if ((0x6f1L and dirtyFlags) != 0L) {
            if ((dirtyFlags and 0x601L) != 0L) {
                val exerciseState = exerciseViewModel?.exercise
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, exerciseState)
                val exercise = exerciseState?.value
                audio = exercise?.audio
            }
            if ((dirtyFlags and 0x610L) != 0L) {
                val videoState = exerciseViewModel?.youTubeVideo()
                ViewDataBindingKtx.updateStateFlowRegistration(this, 4, videoState)
                video = videoState?.value
            }
            if ((dirtyFlags and 0x620L) != 0L) {
                val textState = exerciseViewModel?.observeText()
                ViewDataBindingKtx.updateStateFlowRegistration(this, 5, textState)
                text = textState?.value
            }
            // The result uses the meta mask, so a meta change alone also re-reads it; the overlay
            // below needs both values from the same pass.
            if (metaFlags != 0L) {
                val resultState = exerciseViewModel?.evaluation
                ViewDataBindingKtx.updateStateFlowRegistration(this, 6, resultState)
                result = resultState?.value
            }
        }
        if ((dirtyFlags and 0x640L) != 0L) {
            BindingAdapters.bindExerciseResult(coordinator, result)
            val linkMovement: MovementMethod = LinkMovementMethod.getInstance()
            // Links in the gap text stay clickable only without a result or with a linked one.
            gapTextView.movementMethod =
                if (result != null && result !is ExerciseResult.LinkedText) null else linkMovement
        }
        // 0x480 lies inside metaFlags, so meta was read above whenever this block runs. A missing
        // meta leaves the sheet and the paddings as they are.
        if ((0x480L and dirtyFlags) != 0L && meta != null) {
            val paddingLeft = recycler.paddingLeft
            val paddingTop = recycler.paddingTop
            val paddingRight = recycler.paddingRight
            // The list's bottom padding is the sheet padding dimension, truncated to whole pixels,
            // while the sheet is visible, and 0 otherwise; the other three paddings are kept.
            val paddingBottom = if (meta.isVisible()) {
                recycler.context.resources.getDimension(R.dimen.fill_the_gap_sheet_padding).toInt()
            } else {
                0
            }
            recycler.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
            // bottomSheet must sit in a CoordinatorLayout with a BottomSheetBehavior, or from()
            // throws. The sheet is hideable when meta says hidden, and draggable and expanded when
            // visible, otherwise collapsed, with the half-expanded ratio taken from meta.
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.setHideable(meta.isHidden())
            behavior.setDraggable(meta.isVisible())
            behavior.setHalfExpandedRatio(meta.halfExpandedHeightRatio())
            behavior.setState(
                if (meta.isVisible()) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
            )
            // The drag handle is removed from layout rather than made invisible, and the scroll
            // view's bottom padding comes straight from meta.
            dragView.visibility = if (meta.isVisible()) View.VISIBLE else View.GONE
            scrollView.setPadding(
                scrollView.paddingLeft,
                scrollView.paddingTop,
                scrollView.paddingRight,
                meta.bottomPadding()
            )
        }
        if (interactionFlags != 0L) {
            // The recycler must already hold an AnswerOptionListAdapter, because the cast throws
            // otherwise, also when no adapter is set.
            val listAdapter = recycler.adapter as AnswerOptionListAdapter<*>
            val enabled = !interactionDisabled
            listAdapter.setItemsEnabled(enabled)
            gapTextView.isClickable = enabled
            gapTextView.isFocusable = enabled
            gapTextView.isEnabled = enabled
        }
        if ((dirtyFlags and 0x601L) != 0L) {
            // The player and its sticky frame get the same audio value, so their visibility
            // changes together.
            BindingAdapters.showIfNotNull(audioPlayer.root, audio)
            BindingAdapters.showIfNotNull(stickyFrame, audio)
        }
        if (metaFlags != 0L) {
            // The overlay shows only for a visible sheet together with a result that is not
            // Success, and a null result counts as not Success. A missing meta counts as a
            // sheet that is not visible.
            expandedOverlay.visibility =
                if (meta?.isVisible() == true && result !is ExerciseResult.Success) View.VISIBLE else View.GONE
        }
        if ((dirtyFlags and 0x620L) != 0L) {
            // Surrounding whitespace is trimmed; a null text stays null.
            gapTextView.text = text?.trim()
        }
        if ((dirtyFlags and 0x610L) != 0L) {
            BindingAdapters.showIfNotNull(videoFrame, video)
        }
        // Only a new exercise view model or a full refresh passes it on to the YouTube include.
        if ((dirtyFlags and 0x600L) != 0L) {
            youtube.setViewModel(exerciseViewModel)
        }
        // The included bindings run after this layout's own views are set, in the same pass.
        executeBindingsOn(audioPlayer)
        executeBindingsOn(youtube)
    }

    /**
     * Reports pending work if this binding has dirty bits or either included binding has its own.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        if (audioPlayer.hasPendingBindings()) {
            return true
        }
        if (youtube.hasPendingBindings()) {
            return true
        }
        return false
    }

    /**
     * Replaces the flags with 0x400 instead of ORing, and every mask in executeBindings contains
     * that bit; both includes are invalidated too.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x400L
        }
        audioPlayer.invalidateAll()
        youtube.invalidateAll()
        requestRebind()
    }

    // Marks the matching dirty bit when an observed field changes.
    override fun onFieldChange(localFieldId: Int, value: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeExerciseState(fieldId)
            }
            1 -> {
                return onChangeYoutube(fieldId)
            }
            2 -> {
                return onChangeInteractionDisabled(fieldId)
            }
            3 -> {
                return onChangeAudioPlayer(fieldId)
            }
            4 -> {
                return onChangeVideoState(fieldId)
            }
            5 -> {
                return onChangeGapText(fieldId)
            }
            6 -> {
                return onChangeExerciseResult(fieldId)
            }
            // Local id 7 is the meta flow registered in setMetaFlow; bit 0x80 re-reads meta and
            // result and reapplies the sheet and the overlay.
            7 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x80L
                    }
                    return true
                }
            }
        }
        // Unknown local ids and non-zero field ids return false, so no rebind is requested.
        return false
    }

    /**
     * Passes the owner on to both included bindings so that they follow the same lifecycle.
     */
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        audioPlayer.setLifecycleOwner(lifecycleOwner)
        youtube.setLifecycleOwner(lifecycleOwner)
    }

    companion object {
        private val sIncludes = ViewDataBinding.IncludedLayouts(14)
        private val sViewsWithIds: SparseIntArray

        init {
            // The frame at slot 2 holds audio_player_view bound into slot 10, and the frame at
            // slot 3 holds youtube_player_view bound into slot 11.
            sIncludes.setIncludes(2, arrayOf("audio_player_view"), intArrayOf(10), intArrayOf(R.layout.audio_player_view))
            sIncludes.setIncludes(3, arrayOf("youtube_player_view"), intArrayOf(11), intArrayOf(R.layout.youtube_player_view))
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.sheetHeader, 12)
            sViewsWithIds.put(2131362642, 13)
        }
    }
}
