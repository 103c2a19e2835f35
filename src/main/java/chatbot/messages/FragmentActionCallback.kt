/*
 * Runs one of two view-model calls when invoked with no arguments, and always returns Unit. Which
 * call runs is fixed by kind when the callback is built. The fragment and value must be the
 * matching types for that kind.
 */
package chatbot.messages

import androidx.fragment.app.Fragment

import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotFragment
import com.belriria.student.feature.onboarding.third_party_login.ThirdPartyLoginFragment

import loginresults.LoginResultHolder
import thirdpartylogin.ThirdPartyLoginResult


// kind 0 reports a typing item to the chatbot; any other kind passes a login result on.
class FragmentActionCallback(
    val fragment: Fragment,
    val value: Any?,
    val kind: Int
) : Function0<Any?> {
    /**
     * The casts are not checked against kind. A fragment or value of the wrong type throws
     * ClassCastException when the callback is invoked, not when it is constructed.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            (fragment as ChatbotFragment).chatbotViewModel().onTypingItemRevealed((value as TypingMessageItem).id())
            Unit
        }
        else -> {
            (fragment as ThirdPartyLoginFragment).thirdPartyLoginViewModel().onLoginResult((value as LoginResultHolder).result()!! as ThirdPartyLoginResult)
            Unit
        }
    }
}
