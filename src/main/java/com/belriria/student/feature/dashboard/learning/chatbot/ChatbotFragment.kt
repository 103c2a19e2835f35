package com.belriria.student.feature.dashboard.learning.chatbot

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageShimmerTextBinding
import chatbot.messages.BotTextMessageItem
import chatbot.messages.ImageTextItem
import chatbot.messages.MessageItem
import chatbot.messages.TextMessageItem
import chatbot.messages.TypingMessageItem
import com.belriria.student.BR
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonContentFragment
import kotlinx.coroutines.launch
import lesson.LessonItem
import lesson.shared.LessonSharedViewModel
import lesson.shared.LessonSharedViewModelImpl
import util.FragmentLaunchUtils

/**
 * A chatbot lesson's item in the lesson item container: the conversation with the lesson's
 * chatbot. The learner types a message or picks one of the round's choices; once the
 * conversation is over, continue tells the container (as a content item does) that the lesson
 * goes on.
 */
class ChatbotFragment : BaseFragment() {

    override val viewModel: ChatbotViewModel by viewModels<ChatbotViewModelImpl> { viewModelFactory }

    private val lessonViewModel: LessonSharedViewModel by activityViewModels<LessonSharedViewModelImpl> { viewModelFactory }

    fun chatbotViewModel(): ChatbotViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_chatbot, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (lessonViewModel.currentItem.value as? LessonItem.ChatbotItem)?.let { viewModel.setChatbot(it.chatbot) }
        val list = view.requireViewById<RecyclerView>(R.id.chatbotMessageList)
        val adapter = MessageAdapter()
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        val input = view.requireViewById<EditText>(R.id.chatbotInput)
        val send = view.requireViewById<Button>(R.id.chatbotSend)
        send.setOnClickListener {
            viewModel.onSendClicked(input.text.toString())
            input.text.clear()
        }
        val choices = view.requireViewById<LinearLayout>(R.id.chatbotChoices)
        val continueButton = view.requireViewById<Button>(R.id.chatbotContinue)
        continueButton.setOnClickListener {
            setFragmentResult(LessonContentFragment.LESSON_CONTENT_FINISHED, bundleOf(LessonContentFragment.LESSON_CONTENT_FINISHED to true))
        }
        FragmentLaunchUtils.launch(this) {
            launch {
                viewModel.messages.collect {
                    adapter.items = it
                    if (it.isNotEmpty()) list.scrollToPosition(it.size - 1)
                }
            }
            launch { viewModel.isLearnersTurn.collect { send.isEnabled = it == true } }
            launch {
                viewModel.choices.collect { round ->
                    choices.removeAllViews()
                    round.forEach { choice ->
                        choices.addView(Button(requireContext()).apply {
                            text = choice.text
                            setOnClickListener { viewModel.onChoiceClicked(choice) }
                        })
                    }
                }
            }
            viewModel.isFinished.collect {
                continueButton.visibility = if (it) View.VISIBLE else View.GONE
                view.requireViewById<View>(R.id.chatbotInputBar).visibility = if (it) View.GONE else View.VISIBLE
            }
        }
    }

    /** The conversation's bubbles: the bot's on the left, the learner's on the right. */
    private class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<MessageItem> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemViewType(position: Int) =
            if (items[position] is ImageTextItem) R.layout.image_shimmer_text else R.layout.item_chatbot_message

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            if (item is ImageTextItem) {
                DataBindingUtil.bind<ImageShimmerTextBinding>(holder.itemView)!!.apply {
                    setVariable(BR.item, item)
                    executePendingBindings()
                }
                return
            }
            val view = holder.itemView as TextView
            when (item) {
                is TextMessageItem -> {
                    view.text = item.label
                    view.gravity = Gravity.END
                }
                is BotTextMessageItem -> {
                    view.text = item.text
                    view.gravity = Gravity.START
                }
                is TypingMessageItem -> {
                    view.setText(R.string.chatbot_typing)
                    view.gravity = Gravity.START
                }
                is ImageTextItem -> {}
            }
        }

        override fun getItemCount() = items.size
    }
}
