/*
 * Turns a click into one view model call: kind 0 takes the product out of a shop item binding and
 * passes it to onProductSelected, and any other kind passes the chatbot item on as a clickable
 * item.
 */
package app.billing.shop

import android.view.View
import bindings.ShopItemBinding
import chatbot.ChatbotItem
import chatbot.ClickableChatbotItem
import com.belriria.student.architecture.base.BaseFragment
import com.belriria.student.feature.billing.shop.ShopFragment
import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotFragment
import com.belriria.student.model.billing.ShopItem

class FragmentClickListener(val fragment: BaseFragment, val item: Any, val kind: Int) :
    View.OnClickListener {
    override fun onClick(p0: View?) {
        // kind 0 expects a ShopFragment and a ShopItemBinding item. Any other value expects a
        // ChatbotFragment.
        when (kind) {
            0 -> {
                val fragment = fragment as ShopFragment
                val binding = item as ShopItemBinding
                val viewModel = fragment.viewModel
                // Throws if the bound item is not a ProductItem or its product is null, so only
                // product rows should get kind 0.
                val product = (binding.item as ShopItem.ProductItem).product!!
                viewModel.onProductSelected(product)
            }
            else -> {
                val fragment = fragment as ChatbotFragment
                val chatItem = item as ChatbotItem
                fragment.viewModel.onChatbotItemClicked(chatItem as ClickableChatbotItem)
            }
        }
    }
}
