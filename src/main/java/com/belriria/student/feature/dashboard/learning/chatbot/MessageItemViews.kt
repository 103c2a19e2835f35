/*
 * Shows the chat's messages in a RecyclerView: MessageItemViews picks a layout for each kind of
 * message, inflates it with data binding and binds the message to it, and MessageListAdapter asks
 * it for these three things at each position. The layout resource id is also the view type, so
 * create inflates the same id that viewType returned. Assigning items replaces the whole list and
 * redraws every row.
 */
package com.belriria.student.feature.dashboard.learning.chatbot

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import chatbot.messages.BotTextMessageItem
import chatbot.messages.FeedbackMessageItem
import chatbot.messages.ImageItem
import chatbot.messages.ImageTextItem
import chatbot.messages.LoadingMessageItem
import chatbot.messages.MessageItem
import chatbot.messages.TextMessageItem
import chatbot.messages.TypingMessageItem
import com.belriria.student.BR
import com.belriria.student.R
import recycler.MvvmListAdapter

/** The message list's rows: each kind of message in its layout, bound by [binder] (MessageItemBinder kind 0). */
class MessageItemViews(private val binder: (ViewDataBinding, MessageItem) -> Any?) : MvvmListAdapter.ItemViews<MessageItem> {
    /**
     * The layout id is the view type itself, e.g. a TypingMessageItem gets
     * item_chatbot_typing_message, and create inflates that same id.
     */
    override fun viewType(item: MessageItem) = when (item) {
        is TextMessageItem -> R.layout.item_chatbot_user_message
        is BotTextMessageItem -> R.layout.item_chatbot_bot_message
        is ImageItem -> R.layout.item_chatbot_image_message
        is ImageTextItem -> R.layout.image_shimmer_text
        is LoadingMessageItem -> R.layout.item_chatbot_loading_message
        is TypingMessageItem -> R.layout.item_chatbot_typing_message
        is FeedbackMessageItem -> R.layout.item_chatbot_feedback_message
    }

    override fun create(parent: ViewGroup, viewType: Int): View =
        DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), viewType, parent, false).root

    override fun bind(view: View, item: MessageItem) {
        // The !! holds only for views made by create, which inflated them through DataBindingUtil;
        // a view made any other way has no binding and throws here.
        val binding = DataBindingUtil.getBinding<ViewDataBinding>(view)!!
        // The message goes in as the layout's item variable first, so binder can set its own
        // variables on top; executePendingBindings then applies them all at once, not on the next
        // frame, so a reused row doesn't briefly show its previous message.
        binding.setVariable(BR.item, item)
        binder(binding, item)
        binding.executePendingBindings()
    }
}

/** The message list: each message in its row, made and bound by [views]. */
class MessageListAdapter(private val views: MessageItemViews) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<MessageItem> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            // Every assignment redraws all rows without diffing, even if only one message changed;
            // the lint warning about this is suppressed above.
            notifyDataSetChanged()
        }

    /**
     * The id returned here comes back as viewType in onCreateViewHolder and is inflated there.
     */
    override fun getItemViewType(position: Int) = views.viewType(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(views.create(parent, viewType)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = views.bind(holder.itemView, items[position])

    override fun getItemCount() = items.size
}
