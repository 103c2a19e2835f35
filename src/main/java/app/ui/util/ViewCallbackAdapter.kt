package app.ui.util

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.appsflyer.internal.AFa1tSDK
import com.appsflyer.internal.AFf1mSDK
import com.appsflyer.internal.AFf1nSDK
import com.facebook.FacebookException
import com.facebook.internal.FacebookDialogFragment
import com.facebook.login.LoginClient
import com.belriria.student.feature.dashboard.profile.ProfileFragment

/**
 * Shared implementation of several small callbacks that all act on [target].
 */
class ViewCallbackAdapter(
    private val target: Any?,
) : OnApplyWindowInsetsListener,
    J0.l_2.a_2,
    Toolbar.h_2,
    com.facebook.internal.b_2.d_2,
    AFf1mSDK,
    LoginClient.d_2 {

    /**
     * event and time are ignored; only target is kept.
     */
    constructor(event: O0.b_2.a_2, target: Any?, time: Long) : this(target)

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // target must be a View here, or this throws ClassCastException. Horizontal padding is
        // taken from target, and vertical padding from the bar insets.
        val source = target as View
        val bars = insets.getInsets(519)
        view.setPadding(source.paddingLeft, bars.top, source.paddingRight, bars.bottom)
        return insets
    }

    override fun c(values: Bundle?, exception: FacebookException?) {
        val frag: Fragment = target as FacebookDialogFragment
        // If the fragment is detached, no result is set and nothing is finished.
        val activity = frag.activity ?: return
        val intent = activity.intent
        // The result is OK only when there is no exception. The activity finishes in both cases.
        activity.setResult(
            if (exception == null) Activity.RESULT_OK else Activity.RESULT_CANCELED,
            Y3.u_2.g(intent, values, exception),
        )
        activity.finish()
    }

    override fun f(item: androidx.appcompat.view.menu.h_2): Boolean {
        (target as ProfileFragment).viewModel.onMenuItemClicked()
        // Returning true marks the menu click as handled.
        return true
    }

    override fun invoke(listener: Any?) {
        (listener as O0.b_2).javaClass
    }

    override fun onRemoteConfigUpdateFinished(sdk: AFf1nSDK) {
        // target may be null here; the cast is nullable.
        AFa1tSDK.c(target as AFa1tSDK?, sdk)
    }
}
