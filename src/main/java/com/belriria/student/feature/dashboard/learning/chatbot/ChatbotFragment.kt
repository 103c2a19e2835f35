/*
 * Shows a chatbot conversation held by ChatbotViewModel and passes the learner's input back to it.
 * onViewCreated hands the lesson's current chatbot item to the view model, sets up the message
 * list, help list, input bar and choice buttons, and then collects the view model's flows to keep
 * those views current. The message and help binders are given the fragment itself. Once the
 * conversation is final, the input bar hides and continue posts the lesson-content-finished result
 * to the container.
 */
package com.belriria.student.feature.dashboard.learning.chatbot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.shop.FragmentClickListener
import chatbot.ClickableChatbotItem
import chatbot.messages.HelpLinkBinder
import chatbot.messages.MessageItemBinder
import chatbot.messages.setOnOutsideTouchListener
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import com.belriria.student.feature.choice_dialog.Choice
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonContentFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import lesson.LessonItem
import lesson.shared.LessonSharedViewModel
import lesson.shared.LessonSharedViewModelImpl
import recycler.BindingItemViews
import recycler.MvvmListAdapter
import util.FragmentLaunchUtils

/**
 * A chatbot lesson's item in the lesson item container: the conversation with the lesson's
 * chatbot, its messages bound by MessageItemBinder, and the round's help by HelpLinkBinder. The
 * learner types a message or picks one of the round's choices; once the conversation is over,
 * continue tells the container (as a content item does) that the lesson goes on.
 */
class ChatbotFragment : BaseFragment() {

    /**
     * Scoped to this fragment; lessonViewModel below is scoped to the activity, so it is shared
     * with the other lesson screens.
     */
    override val viewModel: ChatbotViewModel by viewModels<ChatbotViewModelImpl> { viewModelFactory }

    private val lessonViewModel: LessonSharedViewModel by activityViewModels<LessonSharedViewModelImpl> { viewModelFactory }

    /**
     * Lazy, so the Glide request manager is only created on the first avatar load and is tied to
     * this fragment.
     */
    val requestManager: RequestManager by lazy { Glide.with(this) }

    private val feedbackBubble by lazy { FeedbackBubble(this) }

    fun chatbotViewModel(): ChatbotViewModel = viewModel

    /** The lesson hears the leave question's answer: staying resumes its timer, leaving ends it. */
    val navigationListener: OnNavigationResultListener = object : OnNavigationResultListener {
        override fun onStayInLesson() = lessonViewModel.onStayInLesson()

        override fun onChoice(choice: Choice) = lessonViewModel.onChoiceSelected(choice)
    }

    fun feedbackBubble(): FeedbackBubble = feedbackBubble

    /** The sender's avatar at [url], cut round. */
    fun loadAvatar(url: String, view: ImageView) {
        requestManager.load(url).circleCrop().into(view)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_chatbot, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (lessonViewModel.currentItem.value as? LessonItem.ChatbotItem)?.let { viewModel.setChatbot(it.chatbot) }
        val list = view.requireViewById<RecyclerView>(R.id.chatbotMessageList)
        val adapter = MessageListAdapter(MessageItemViews(MessageItemBinder(0, this, list)))
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        // A touch outside the list's items closes the help, since onMessageListTouched sets it
        // hidden.
        list.setOnOutsideTouchListener(viewModel::onMessageListTouched)
        val helpList = view.requireViewById<RecyclerView>(R.id.chatbotHelpList)
        val helpAdapter = MvvmListAdapter(HelpDiffCallback, {}, BindingItemViews<ChatbotHelpItem>(R.layout.item_chatbot_help_link) { item, binding -> HelpLinkBinder(this, 0)(binding, item) })
        helpList.layoutManager = LinearLayoutManager(requireContext())
        helpList.adapter = helpAdapter
        val input = view.requireViewById<EditText>(R.id.chatbotInput)
        val send = view.requireViewById<Button>(R.id.chatbotSend)
        send.setOnClickListener {
            // onSendClicked ignores blank text and ignores input after the conversation is
            // finished, yet the field is cleared in every case.
            viewModel.onSendClicked(input.text.toString())
            input.text.clear()
        }
        val choices = view.requireViewById<LinearLayout>(R.id.chatbotChoices)
        val continueButton = view.requireViewById<Button>(R.id.chatbotContinue)
        continueButton.setOnClickListener {
            // The same constant serves as the result key and as the bundle key, with true as the
            // value.
            setFragmentResult(LessonContentFragment.LESSON_CONTENT_FINISHED, bundleOf(LessonContentFragment.LESSON_CONTENT_FINISHED to true))
        }
        FragmentLaunchUtils.launch(this) {
            // Each collector runs in its own child coroutine so that they run side by side; the
            // final isFinished collector runs in the outer block itself.
            launch {
                viewModel.messages.collect {
                    adapter.items = it
                    // Scrolls to the newest bubble; the empty check avoids scrolling to position
                    // -1.
                    if (it.isNotEmpty()) list.scrollToPosition(it.size - 1)
                }
            }
            launch { viewModel.help.collect { helpAdapter.submitList(it) } }
            launch {
                // Visible only when the help is open and has items, so shown=true with an empty
                // list still gives GONE.
                viewModel.help.combine(viewModel.isHelpShown) { help, shown -> shown && help.isNotEmpty() }
                    .collect { helpList.visibility = if (it) View.VISIBLE else View.GONE }
            }
            // isLearnersTurn is null until the conversation has a message, and comparing with true
            // keeps send disabled then.
            launch { viewModel.isLearnersTurn.collect { send.isEnabled = it == true } }
            launch {
                viewModel.choices.collect { roundChoices ->
                    choices.removeAllViews()
                    roundChoices.forEach { choice ->
                        choices.addView(Button(requireContext()).apply {
                            text = choice.text
                            setOnClickListener(FragmentClickListener(this@ChatbotFragment, ClickableChatbotItem(choice), 1))
                        })
                    }
                }
            }
            // A final round shows continue and hides the whole input bar.
            viewModel.isFinished.collect {
                continueButton.visibility = if (it) View.VISIBLE else View.GONE
                view.requireViewById<View>(R.id.chatbotInputBar).visibility = if (it) View.GONE else View.VISIBLE
            }
        }
    }

    private object HelpDiffCallback : androidx.recyclerview.widget.DiffUtil.ItemCallback<ChatbotHelpItem>() {
        /**
         * Plain equality serves both checks, so help links with equal text count as the same row.
         */
        override fun areItemsTheSame(oldItem: ChatbotHelpItem, newItem: ChatbotHelpItem) = oldItem == newItem

        override fun areContentsTheSame(oldItem: ChatbotHelpItem, newItem: ChatbotHelpItem) = oldItem == newItem
    }
}
