/*
 * Binds the chat input row to an InputViewModel. Nine StateFlows on the view model drive the edit
 * text, speaking button, loading view, submit view, case button and special-character icon, and
 * text typed into the field is written back into userInputText. Each flow is registered under a
 * local field id from 0 to 8. An emission reaches onFieldChange, which ORs bit 1 shl id into
 * mDirtyFlags. executeBindings then snapshots the flags, re-reads only the flows whose bits are
 * set (all of them when 0x200 or 0x400 is set), and touches only the views tied to those bits.
 * Clicks and the keyboard send action return through handleClick and onSendClick.
 */
package app.binding

import android.text.InputFilter
import android.text.InputType
import android.util.SparseIntArray
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.InverseBindingListener
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.belriria.student.BR
import com.belriria.student.R
import com.belriria.student.feature.user_input.SelectionAwareEditText
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.button.TintColor
import callback.ActionCallback
import callback.OnClickListener
import app.userinput.ClickFocusListener
import app.userinput.EditTextUtils
import app.userinput.EditorActionListener
import app.userinput.FocusListener
import app.userinput.HintType
import app.userinput.InputState
import app.userinput.InputViewModel
import app.userinput.SpeakingButtonState
import adapters.BindingAdapters
import app.util.ViewTintUtils
import app.view.SelectionListener

/**
 * The bindings array has ten slots from mapBindings. Slot 0 is the root layout, and slots 1 to 9
 * go to UserInputViewBinding; slots 8 and 9 are found by id through sViewsWithIds.
 */
class ChatInputBinding private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : UserInputViewBinding(bindingComponent, root, bindings[2] as FrameLayout, bindings[4] as ImageButton, bindings[8] as View, bindings[5] as LottieAnimationView, bindings[3] as ImageButton, bindings[7] as ImageView, bindings[6] as LinearLayout, bindings[9] as RecyclerView, bindings[1] as SelectionAwareEditText), OnClickListener.ClickHandler, ActionCallback.ClickHandler  {

  // writes the edited text back into viewModel.userInputText
  private val inputEditTextandroidTextAttrChanged: InverseBindingListener = InverseBindingListener {
    // Runs from the text watcher installed on a full rebind, so every edit stores the field's text
    // in userInputText. That write comes back through local id 7 and bit 0x80, and the 0x680 step
    // then passes the same string back to the field and the frame layout. Nothing is stored while
    // the view model or its flow is null.
    val callbackArg0 = inputEditText.text.toString()
    val viewModel = mViewModel
    if (viewModel != null) {
      val viewModelUserInputText = viewModel.userInputText
      if (viewModelUserInputText != null) {
        viewModelUserInputText.value = callbackArg0
      }
    }
  }

  /**
   * Dirty bits: 0x1 inputState, 0x2 submitButtonState, 0x4 speakingButtonState, 0x8 maxLength,
   * 0x10 cursorVisible, 0x20 hintType, 0x40 specialCharactersUpperCase, 0x80 userInputText, 0x100 iconVisible,
   * 0x200 view model, 0x400 full rebind.
   */
  private var mDirtyFlags: Long

  private val mCallback62: View.OnClickListener

  private val mCallback60: Function0<Unit>

  private val mCallback63: View.OnClickListener

  private val mCallback61: View.OnClickListener

  private val rootLayout: ConstraintLayout

  constructor(bindingComponent: DataBindingComponent?, root: View): this(bindingComponent, root,
      ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds)) {
  }
  init {
    this.mDirtyFlags = -1L
    this.rootLayout = bindings[0] as ConstraintLayout
    this.rootLayout.setTag(null)
    this.frameLayout.setTag(null)
    this.speakingButton.setTag(null)
    this.loadingView.setTag(null)
    this.submitView.setTag(null)
    this.micButton.setTag(null)
    this.iconView.setTag(null)
    this.inputEditText.setTag(null)
    setRootTag(root)
    // listeners
    this.mCallback62 = OnClickListener(this, 3)
    this.mCallback60 = ActionCallback(this, 1)
    this.mCallback63 = OnClickListener(this, 4)
    this.mCallback61 = OnClickListener(this, 2)
    // Sets 0x400, which every mask in executeBindings includes. The first pass therefore reads
    // every flow and also installs the listeners, tint, IME options and text watcher that only the
    // full-rebind step sets up.
    invalidateAll()
  }

  override fun invalidateAll() {
    synchronized(this) {
          mDirtyFlags = 0x400L
    }
    requestRebind()
  }

  override fun hasPendingBindings(): Boolean {
    synchronized(this) {
      if (mDirtyFlags != 0L) {
        return true
      }
    }
    return false
  }

  /**
   * Rejects every id, so the view model reaches this binding only through setViewModel.
   */
  override fun setVariable(variableId: Int, variable: Any?): Boolean  {
    return false
  }

  override fun setViewModel(viewModel: InputViewModel?) {
    this.mViewModel = viewModel
    synchronized(this) {
      // Bit 0x200 is in every mask except the full-rebind step. A new view model therefore
      // re-reads and re-registers all nine flows and rebuilds the listeners that hold it.
      mDirtyFlags = mDirtyFlags or 0x200L
    }
    notifyPropertyChanged(BR.viewModel)
    requestRebind()
  }

  /**
   * Each local id maps to bit 1 shl id: for example, id 5 (hint type) sets 0x20 and id 8 sets
   * 0x100. Only field id 0 counts; any other field id leaves the flags as they are and returns
   * false.
   */
  override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
    when (localFieldId) {
      0 -> {
        return onChangeInputState(fieldId)
      }
      1 -> {
        return onChangeSubmitButtonState(fieldId)
      }
      2 -> {
        return onChangeSpeakingButtonState(fieldId)
      }
      3 -> {
        return onChangeMaxLength(fieldId)
      }
      4 -> {
        return onChangeCursorVisible(fieldId)
      }
      5 -> {
        return onChangeHintType(fieldId)
      }
      6 -> {
        return onChangeSpecialCharactersUpperCase(fieldId)
      }
      7 -> {
        return onChangeUserInputText(fieldId)
      }
      8 -> {
        if (fieldId == 0) {
          synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x100L
          }
          return true
        }
      }
    }
    return false
  }

  fun onChangeInputState(fieldId: Int): Boolean {
    when (fieldId) {
      0 -> {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
        }
        return true
      }
    }
    return false
  }

  fun onChangeSubmitButtonState(fieldId: Int): Boolean {
    when (fieldId) {
      0 -> {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
        }
        return true
      }
    }
    return false
  }

  fun onChangeSpeakingButtonState(fieldId: Int): Boolean {
    when (fieldId) {
      0 -> {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
        }
        return true
      }
    }
    return false
  }

  fun onChangeMaxLength(fieldId: Int): Boolean {
    when (fieldId) {
      0 -> {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
        }
        return true
      }
    }
    return false
  }

  fun onChangeCursorVisible(fieldId: Int): Boolean {
    when (fieldId) {
      0 -> {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
        }
        return true
      }
    }
    return false
  }

  fun onChangeHintType(fieldId: Int): Boolean {
    when (fieldId) {
      0 -> {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
        }
        return true
      }
    }
    return false
  }

  fun onChangeSpecialCharactersUpperCase(fieldId: Int): Boolean {
    when (fieldId) {
      0 -> {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40L
        }
        return true
      }
    }
    return false
  }

  fun onChangeUserInputText(fieldId: Int): Boolean {
    when (fieldId) {
      0 -> {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x80L
        }
        return true
      }
    }
    return false
  }

  /**
   * Id 1 is not a click source and goes to onSendClick instead. Every branch does nothing while no
   * view model is set.
   */
  override fun handleClick(sourceId: Int) {
    when(sourceId) {
      2 -> {
        // viewModel
        val viewModel = mViewModel
        if (viewModel != null) {
          viewModel.onClearClicked()
        }
      }
      3 -> {
        // viewModel
        val viewModel = mViewModel
        if (viewModel != null) {
          viewModel.onSubmitButtonClicked()
        }
      }
      4 -> {
        // viewModel
        val viewModel = mViewModel
        if (viewModel != null) {
          viewModel.toggleSpecialCharactersUpperCase()
        }
      }
    }
  }

  /**
   * mCallback60 ends here, so the keyboard send action and the submit view (id 3) both call
   * onSubmitButtonClicked.
   */
  override fun onSendClick() {
    // viewModel
    val viewModel = mViewModel
    if (viewModel != null) {
      viewModel.onSubmitButtonClicked()
    }
  }
  override fun executeBindings() {
    var dirtyFlags = 0L
    // Swaps the flags for zero under the lock, so an emission during this pass sets bits for a
    // later pass and is not lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags
      mDirtyFlags = 0
    }
    var viewModelInputStateT: InputState? = null
    var viewModelSubmitButtonState: SpeakingButtonState? = null
    var viewModelSpeakingButtonStateT: SpeakingButtonState? = null
    var viewModelMaxLengthT: Int? = null
    var viewModelCursorVisibleBoolean = false
    var viewModel: InputViewModel? = mViewModel
    var viewModelHintTypeT: HintType? = null
    var viewModelSpecialCharactersUpperCaseBoolean = false
    var viewModelUserInputTextString: String? = null
    var viewModelIconVisibleBoolean = false
    var viewModelInputState: StateFlow<InputState?>? = null
    var viewModelSubmitButtonState1: StateFlow<SpeakingButtonState?>? = null
    var viewModelSpeakingButtonState: StateFlow<SpeakingButtonState?>? = null
    var viewModelMaxLength: StateFlow<Int?>? = null
    var viewModelCursorVisible: StateFlow<Boolean?>? = null
    var viewModelHintType: StateFlow<HintType?>? = null
    var viewModelSpecialCharactersUpperCase: StateFlow<Boolean?>? = null
    var viewModelUserInputText: MutableStateFlow<String?>? = null
    var viewModelIconVisible: StateFlow<Boolean?>? = null

    if ((dirtyFlags and 0x7ffL) != 0L) {

      // Each mask is a flow's own bit plus 0x600. Input state and speaking state are read together
      // (0x1 | 0x4 | 0x600 = 0x605) because the speaking button needs both values. For example, an
      // inputState emission alone (0x1) re-reads both flows.
      if ((dirtyFlags and 0x605L) != 0L) {

          if (viewModel != null) {
            // read viewModel.inputState
            viewModelInputState = viewModel.interactionStateFlow
            // read viewModel.speakingButtonState
            viewModelSpeakingButtonState = viewModel.srButtonStateFlow
          }
        ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelInputState)
        ViewDataBindingKtx.updateStateFlowRegistration(this, 2, viewModelSpeakingButtonState)

          if (viewModelInputState != null) {
            // read viewModel.inputState.value
            viewModelInputStateT = viewModelInputState.value
          }
          if (viewModelSpeakingButtonState != null) {
            // read viewModel.speakingButtonState.value
            viewModelSpeakingButtonStateT = viewModelSpeakingButtonState.value
          }
      }
      if ((dirtyFlags and 0x602L) != 0L) {

          if (viewModel != null) {
            // read viewModel.submitButtonState
            viewModelSubmitButtonState1 = viewModel.sendButtonStateFlow
          }
        ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelSubmitButtonState1)

          if (viewModelSubmitButtonState1 != null) {
            // read viewModel.submitButtonState.value
            viewModelSubmitButtonState = viewModelSubmitButtonState1.value
          }
      }
      if ((dirtyFlags and 0x608L) != 0L) {

          if (viewModel != null) {
            // read viewModel.maxLength
            viewModelMaxLength = viewModel.characterLimitFlow
          }
        ViewDataBindingKtx.updateStateFlowRegistration(this, 3, viewModelMaxLength)

          if (viewModelMaxLength != null) {
            // read viewModel.maxLength.value
            viewModelMaxLengthT = viewModelMaxLength.value
          }
      }
      if ((dirtyFlags and 0x610L) != 0L) {

          if (viewModel != null) {
            // read viewModel.cursorVisible
            viewModelCursorVisible = viewModel.cursorVisible
          }
        ViewDataBindingKtx.updateStateFlowRegistration(this, 4, viewModelCursorVisible)

          // read viewModel.cursorVisible.value
          viewModelCursorVisibleBoolean = safeUnbox(viewModelCursorVisible?.value)
      }
      if ((dirtyFlags and 0x620L) != 0L) {

          if (viewModel != null) {
            // read viewModel.hintType
            viewModelHintType = viewModel.inputHintTypeFlow
          }
        ViewDataBindingKtx.updateStateFlowRegistration(this, 5, viewModelHintType)

          if (viewModelHintType != null) {
            // read viewModel.hintType.value
            viewModelHintTypeT = viewModelHintType.value
          }
      }
      if ((dirtyFlags and 0x640L) != 0L) {

          if (viewModel != null) {
            // read viewModel.specialCharactersUpperCase
            viewModelSpecialCharactersUpperCase = viewModel.specialCharactersAreUpperCaseFlow
          }
        ViewDataBindingKtx.updateStateFlowRegistration(this, 6, viewModelSpecialCharactersUpperCase)

          // read viewModel.specialCharactersUpperCase.value
          viewModelSpecialCharactersUpperCaseBoolean = safeUnbox(viewModelSpecialCharactersUpperCase?.value)
      }
      if ((dirtyFlags and 0x680L) != 0L) {

          if (viewModel != null) {
            // read viewModel.userInputText
            viewModelUserInputText = viewModel.userInputText
          }
        ViewDataBindingKtx.updateStateFlowRegistration(this, 7, viewModelUserInputText)

          if (viewModelUserInputText != null) {
            // read viewModel.userInputText.value
            viewModelUserInputTextString = viewModelUserInputText.value
          }
      }
      if ((dirtyFlags and 0x700L) != 0L) {

          if (viewModel != null) {
            // read viewModel.iconVisible
            viewModelIconVisible = viewModel.shouldShowSpecialCharactersFlow
          }
        ViewDataBindingKtx.updateStateFlowRegistration(this, 8, viewModelIconVisible)

          // read viewModel.iconVisible.value
          viewModelIconVisibleBoolean = safeUnbox(viewModelIconVisible?.value)
      }
    }
    // Sets up the parts that do not depend on the current view model. The click callbacks read
    // mViewModel at click time, and the edit text gets the grey loader tint, the send IME action,
    // no suggestions and the text watcher.
    if ((dirtyFlags and 0x400L) != 0L) {
      this.frameLayout.setOnClickListener(this.mCallback61)
      ViewTintUtils.setTint(this.loadingView, TintColor.GREY)
      this.submitView.setOnClickListener(this.mCallback62)
      this.micButton.setOnClickListener(this.mCallback63)
      EditTextUtils.setup(this.inputEditText)
      inputEditText.imeOptions = EditorInfo.IME_ACTION_SEND
      inputEditText.setRawInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
      inputEditText.setOnEditorActionListener(EditorActionListener(inputEditText, mCallback60))
      // Only the inverse listener is given; the null arguments leave the before, on and after text
      // callbacks unset.
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(inputEditText, null, null, null, inputEditTextandroidTextAttrChanged)
    }
    if ((dirtyFlags and 0x680L) != 0L) {
          BindingAdapters.setUserText(frameLayout, viewModelUserInputTextString)
          // userInputText drives both the frame layout adapter and the field. When the value is
          // the echo of an edit, TextViewBindingAdapter.setText finds the text unchanged and
          // leaves the field as it is.
          androidx.databinding.adapters.TextViewBindingAdapter.setText(inputEditText, viewModelUserInputTextString)
    }
    if ((dirtyFlags and 0x605L) != 0L) {
      // SR_STARTED shows the recording drawable and SR_LOADING the loading one. Any other state,
      // null included, shows bg_speak_button.
      this.speakingButton.setBackground(androidx.core.content.ContextCompat.getDrawable(this.speakingButton.getContext(),
          if (viewModelSpeakingButtonStateT == SpeakingButtonState.SR_STARTED)
              R.drawable.ic_speak_recording
          else if (viewModelSpeakingButtonStateT
              == SpeakingButtonState.SR_LOADING)
              R.drawable.ic_speak_loading
          else
              R.drawable.bg_speak_button))
      // Example: input ENABLED with speaking SR_LOADING gives a disabled button. A null input
      // state also disables it, while the edit text below stays enabled unless the state is
      // DISABLED.
      this.speakingButton.setEnabled(viewModelInputStateT == InputState.ENABLED &&
          viewModelSpeakingButtonStateT != SpeakingButtonState.SR_LOADING)
    }
    // Visibility depends only on speaking state, so mask 0x604 leaves out the input-state bit. The
    // loader shows only during SR_LOADING.
    if ((dirtyFlags and 0x604L) != 0L) {
          this.loadingView.setVisibility(
              if (viewModelSpeakingButtonStateT == SpeakingButtonState.SR_LOADING)
                  View.VISIBLE
              else
                  View.GONE)
    }
    if ((dirtyFlags and 0x602L) != 0L) {

      // An SR_IDLE state skips this block, so the submit view keeps the background and enabled
      // flag from the previous pass.
      if (!(viewModelSubmitButtonState == SpeakingButtonState.SR_IDLE)) {
        this.submitView.setBackground(androidx.core.content.ContextCompat.getDrawable(this.submitView.getContext(),
            if (viewModelSubmitButtonState == SpeakingButtonState.SUBMIT)
                R.drawable.ic_submit
            else if (viewModelSubmitButtonState
                == SpeakingButtonState.SUBMIT_DISABLED)
                R.drawable.ic_submit_disabled
            else if (viewModelSubmitButtonState
                == SpeakingButtonState.SEND_DISABLED)
                R.drawable.ic_send_disabled
            else
                R.drawable.ic_send))
        // Example: SUBMIT gives ic_submit, enabled; SEND_DISABLED gives ic_send_disabled,
        // disabled; null gives ic_send, enabled.
        this.submitView.setEnabled(!(viewModelSubmitButtonState ==
            SpeakingButtonState.SUBMIT_DISABLED) &&
            !(viewModelSubmitButtonState == SpeakingButtonState.SEND_DISABLED))
      }
    }
    if ((dirtyFlags and 0x640L) != 0L) {
          this.micButton.setImageResource(
              if (viewModelSpecialCharactersUpperCaseBoolean)
                  R.drawable.ic_case_upper
              else
                  R.drawable.ic_case_lower)
    }
    if ((dirtyFlags and 0x700L) != 0L) {
          BindingAdapters.setVisible(this.iconView, viewModelIconVisibleBoolean)
    }
    if ((dirtyFlags and 0x620L) != 0L) {
          // A null or unlisted hint type yields a null hint, which clears any earlier one.
          val hint: String? = when (viewModelHintTypeT) {
              HintType.TYPE_ANSWER -> this.inputEditText.getContext().getString(R.string.user_input_hint_type_answer)
              HintType.SR_LISTENING -> this.inputEditText.getContext().getString(R.string.user_input_hint_listening)
              HintType.SELECT_OPTION -> this.inputEditText.getContext().getString(R.string.user_input_hint_select_option)
              else -> null
          }
          this.inputEditText.setHint(hint)
    }
    if ((dirtyFlags and 0x610L) != 0L) {
      this.inputEditText.setCursorVisible(viewModelCursorVisibleBoolean)
    }
    if ((dirtyFlags and 0x608L) != 0L) {
      // A null limit leaves the current filters in place. A value such as 200 replaces the whole
      // filter array with one LengthFilter(200), dropping any other filter on the field.
      if (viewModelMaxLengthT != null) {
        val filter = InputFilter.LengthFilter(viewModelMaxLengthT)
        this.inputEditText.setFilters(arrayOf(filter))
      }
    }
    if ((dirtyFlags and 0x601L) != 0L) {
      // Only DISABLED turns the field off; null and every other state keep it enabled.
      this.inputEditText.setEnabled(!(viewModelInputStateT == InputState.DISABLED))
    }
    // These listeners capture the view model at build time, so they are rebuilt whenever it
    // changes (0x200) or on a full rebind. A null view model is passed to them as it is.
    if ((dirtyFlags and 0x600L) != 0L) {
      this.inputEditText.setOnClickListener(ClickFocusListener(0, viewModel, inputEditText))
      this.inputEditText.setOnFocusChangeListener(FocusListener(viewModel, inputEditText))
      this.inputEditText.setOnSelectionChangedListener(SelectionListener(viewModel, 3))
    }
  }

  companion object {
    private val sIncludes = null
    /**
     * Views without binding expressions are found by id: the divider fills slot 8 and the list
     * fills slot 9 of the bindings array.
     */
    private val sViewsWithIds: SparseIntArray = run {
      val sparseIntArray = SparseIntArray()
      sparseIntArray.put(R.id.special_characters_divider, 8)
      sparseIntArray.put(R.id.special_characters_list, 9)
      sparseIntArray
    }
  }
}
