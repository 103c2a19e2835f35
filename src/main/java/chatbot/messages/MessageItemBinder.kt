/*
 * Binds a chat message item to its row by matching on the item's type. The caller supplies kind 0,
 * the chatbot fragment as host and the message RecyclerView as target. Each branch casts the
 * binding to the layout class for its item type, so a binding that does not match throws
 * ClassCastException. Avatars and images load through the fragment's request manager. Clicks,
 * touches, speech and feedback are routed to the fragment and its view model.
 */
package chatbot.messages

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.belriria.student.R
import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotFragment

import bindings.BotMessageBinding
import bindings.FeedbackMessageBinding
import bindings.ImageMessageBinding
import app.binding.ImageShimmerTextBinding
import bindings.LoadingMessageBinding
import bindings.TypingMessageBinding
import bindings.UserMessageBinding

import actionlisteners.ActionClickListener
import bindingcallbacks.BindingCallback
import bubbles.BubbleCallbacks
import clicklisteners.BubbleClickListener
import androidx.core.content.ContextCompat
import crossfade.CrossFadeFactory
import delayedtasks.RevealTask
import drawables.Drawables
import feedbacklisteners.FeedbackClickListener
import functionlisteners.FunctionClickListener
import helpactions.HelpAction
import htmltext.setHtmlText
import messagecallbacks.MessageCallback
import shimmerimages.loadImage
import shimmerimages.loadImageWithCrossFade


// kind 0 binds a chat message item; any other kind does nothing.
class MessageItemBinder(
    val kind: Int,
    val host: Any?,
    val target: Any?
) : Function2<Any?, Any?, Any?> {
    /**
     * Any kind other than 0 returns Unit without reading p1 or p2.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            val fragment = host as ChatbotFragment
            val recyclerView = target as RecyclerView
            val binding = p1 as ViewDataBinding
            val item = p2 as MessageItem
            // Item types not listed below fall through without any binding work.
            when (item) {
                is TextMessageItem -> {
                    // Nothing is loaded into the avatar view when the item has no avatar URL; a
                    // recycled row's earlier avatar is cleared.
                    item.avatarUrl()?.let {
                        fragment.loadAvatar(it, (binding as UserMessageBinding).avatar)
                    } ?: fragment.requestManager.clear((binding as UserMessageBinding).avatar)
                    val b = binding as UserMessageBinding
                    b.messageBubble.setOnClickListener(BubbleClickListener(1, fragment, item))

                    b.label.apply {
                        // Links in the label become clickable through HelpLinkBinder kind 1, the
                        // same per-span path that help texts use.
                        setHtmlText(item.label(), fragment.requireContext(), HelpLinkBinder(fragment, 1))

                        setOnOutsideTouchListener(fragment.chatbotViewModel()::onMessageListTouched)
                        setOnClickListener(FunctionClickListener(MessageCallback(1, item, fragment), 3))
                    }
                    // Only items with an action get a click listener on actionView; an item without
                    // one clears a recycled row's earlier listener.
                    b.actionView.setOnClickListener(if (item.hasAction()) ActionClickListener(1, fragment, item) else null)
                }
                is ImageItem -> {
                    // Images load only for a non-null URL. The corner radius is read in pixels and
                    // truncated for RoundedCorners, so 12.7 becomes 12.
                    if (item.imageUrl() != null) {
                        val b = (binding as ImageMessageBinding).imageWithShimmer
                        val urlString = item.imageUrl()
                        val dimension = recyclerView.resources.getDimension(R.dimen.chatbot_image_corner_radius)
                        val options = com.bumptech.glide.request.RequestOptions()
                        // CenterCrop runs before RoundedCorners, so the corners are rounded on the
                        // cropped bitmap.
                        options.transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), com.bumptech.glide.load.resource.bitmap.RoundedCorners(dimension.toInt()))
                        b.shimmerLayout.loadImage(fragment.requestManager, b.image, urlString, R.drawable.chatbot_image_placeholder, options)
                    }
                    item.avatarUrl()?.let {
                        fragment.loadAvatar(it, (binding as ImageMessageBinding).avatar)
                    } ?: fragment.requestManager.clear((binding as ImageMessageBinding).avatar)
                }
                is LoadingMessageItem -> {
                    (binding as LoadingMessageBinding).apply {
                        // INFINITE makes the loading animation repeat without end.
                        animation.repeatCount = ValueAnimator.INFINITE
                        // uiMode is read, but the same animation is set in every mode
                        val uiMode = fragment.requireView().context.resources.configuration.uiMode
                        animation.setAnimation(R.raw.chatbot_loading)
                    }
                }
                is TypingMessageItem -> {
                    val b = binding as TypingMessageBinding
                    // With count() 2, current is 1: dot1 is shown, dot2 is the newest dot and dot3
                    // is hidden. With count() 0, current is -1 and all three are hidden. A count
                    // above 3 shows all three, and none is animated.
                    val current = item.count() - 1 //index from 0
                    listOf(b.dot1, b.dot2, b.dot3).forEachIndexed { index, dot ->
                        when {
                            index < current -> { dot.visibility = View.VISIBLE }
                            index == current -> {
                                if (item.animated())
                                    // RevealTask runs 400 ms later on the main thread. This branch
                                    // sets no visibility itself, so the dot keeps its current
                                    // visibility until the task runs.
                                    Handler(Looper.getMainLooper()).postDelayed(RevealTask(fragment, dot, item, 2), 400L)
                                else dot.visibility = View.VISIBLE
                            }
                            else            -> { dot.visibility = View.INVISIBLE }
                        }
                    }
                }
                is FeedbackMessageItem -> {
                    val b = binding as FeedbackMessageBinding

                    // The background, icon, text and color all come from the style's resource ids.
                    // Without a style, none of them is set.
                    item.style()?.let {
                        b.messageFeedbackIndicator.background = Drawables.get(b.feedbackContainer.context, it.backgroundRes())
                        b.icon.setImageDrawable(Drawables.get(b.feedbackContainer.context, it.iconRes()))
                        b.label.text = fragment.getString(it.textRes())
                        b.label.setTextColor(ContextCompat.getColor(b.feedbackContainer.context, it.colorRes()))
                    }

                    // With no style, the indicator is INVISIBLE, so it keeps its layout space. A
                    // style shows it, and a clickable style also opens the feedback bubble
                    // anchored on it.
                    if (item.style() == null) {
                        b.messageFeedbackIndicator.visibility = View.INVISIBLE
                    }
                    else if (!item.style()!!.isClickable()) {
                        b.messageFeedbackIndicator.visibility = View.VISIBLE
                    } else {
                        b.messageFeedbackIndicator.visibility = View.VISIBLE
                        // show is called on every bind of a clickable style, with BubbleCallbacks
                        // wrapping a touch action and a binding callback.
                        fragment.feedbackBubble().show(
                            b.messageFeedbackIndicator,
                            BubbleCallbacks(FeedbackTouchAction(b, fragment, item), BindingCallback(b, 3), 4)
                        )
                    }

                    // Both click listeners are set on every bind, whatever the style.
                    b.messageBubble.setOnClickListener(FeedbackClickAction(fragment, item))
                    b.messageFeedbackIndicator.setOnClickListener(FeedbackClickListener(fragment, item, 1))
                }
                is ImageTextItem -> {
                    // A load starts only for a non-null image URL. The image is centered inside
                    // without cropping and fades in through CrossFadeFactory.
                    item.imageUrl()?.let {
                        val b = (binding as ImageShimmerTextBinding).imageView
                        b.shimmerLayout.loadImageWithCrossFade(
                            fragment.requestManager,
                            b.image,
                            it,
                            R.drawable.chatbot_situation_placeholder,
                            com.bumptech.glide.request.RequestOptions().centerInside(),
                            CrossFadeFactory(fragment.requireContext())
                        )
                    }
                }
                is BotTextMessageItem -> {
                    item.avatarUrl()?.let {
                        fragment.loadAvatar(it, (binding as BotMessageBinding).avatar)
                    } ?: fragment.requestManager.clear((binding as BotMessageBinding).avatar)
                    (binding as BotMessageBinding).apply {
                        // bind(item) passes the item to the layout's data binding. The handlers
                        // below send speech-icon and touch events to the view model and help
                        // events to HelpAction with kind 7.
                        bind(item)
                        setSpeechAction(fragment.chatbotViewModel()::onAudioIconClickedForMessage)
                        setHelpAction(HelpAction(fragment, 7))
                        setTouchAction(fragment.chatbotViewModel()::onMessageListTouched)
                    }
                }
            }
            Unit
        }
        else -> Unit
    }
}
