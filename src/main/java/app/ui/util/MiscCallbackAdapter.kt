package app.ui.util

import android.animation.ValueAnimator
import android.content.ContentProviderClient
import android.content.res.TypedArray
import android.drm.DrmManagerClient
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.facebook.FacebookSdk
import com.google.android.gms.internal.play_billing.zzgr
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.ExecutorService
import m2.d_2

/**
 * Shared implementation of several small callbacks; [kind] selects the behaviour where it differs.
 */
class MiscCallbackAdapter(
    private val kind: Int,
) : OnApplyWindowInsetsListener,
    Y3.i_2.a_2,
    f6.a_2.a_3,
    J0.l_2.a_2,
    com.google.android.material.internal.j_2.a_2,
    z6.i_2 {

    /**
     * config is ignored, and kind is fixed to 4.
     */
    constructor(config: J5.d_2) : this(4)

    constructor(event: O0.b_2.a_2, value: Any?, kind: Int) : this(kind)

    /**
     * kind is always 7, whatever kind argument is passed.
     */
    constructor(event: O0.b_2.a_2, flag: Boolean, kind: Int) : this(7)

    /**
     * event, flag and marker are ignored; only kind is kept.
     */
    constructor(event: O0.b_2.a_2, flag: Boolean, kind: Int, marker: Byte) : this(kind)

    override fun onApplyWindowInsets(view: View?, windowInsetsCompat: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars())
        // view must be non-null and carry FrameLayout.LayoutParams, or this throws. The top margin
        // is left untouched.
        val params = view!!.layoutParams as FrameLayout.LayoutParams
        params.leftMargin = insets.left
        params.bottomMargin = insets.bottom
        params.rightMargin = insets.right
        // Assigning layoutParams again requests a new layout pass, so the changed margins take
        // effect.
        view.layoutParams = params
        return windowInsetsCompat
    }

    override fun c(provider: f6.b_2) {
        (provider.get() as q6.a_2).a()
        J5.f_2.a.b("Registering RemoteConfig Rollouts subscriber", null)
    }

    override fun e(enabled: Boolean) {
        when (kind) {
            // kind 1 passes the flag through. Other kinds act only when enabled is true; false
            // does nothing.
            1 -> FacebookSdk.b(enabled)
            else -> if (enabled) R3.g_2.a()
        }
    }

    override fun f(animation: ValueAnimator, view: View) {
        // animatedValue must be a Float, or the cast throws.
        view.translationX = animation.animatedValue as Float
    }

    override fun invoke(listener: Any?) {
        val callback = listener as O0.b_2
        when (kind) {
            5 -> callback.javaClass
            6 -> callback.javaClass
            7 -> callback.javaClass
            8 -> callback.javaClass
            else -> callback.javaClass
        }
    }

    /**
     * Each call returns a new, empty, sorted map that can be used concurrently.
     */
    override fun j(): Any = ConcurrentSkipListMap<Any, Any>()

    companion object {

        @JvmStatic
        fun sumWithHash(seed: Int, hash: Int, x: Int): Int = zzgr.zzz(seed) + hash + x

        // Int overflow wraps around. For example, seed 2, multiplier 3 and an empty list (hashCode
        // 1) give 3 * (1 + 2) = 9.
        @JvmStatic
        fun mixHash(seed: Int, multiplier: Int, hashCodes: List<*>): Int = multiplier * (hashCodes.hashCode() + seed)

        // Mutates sb and returns its whole contents. For example, an empty sb with value 5 and
        // zeroChar '0' returns "50".
        @JvmStatic
        fun appendCharValue(sb: StringBuilder, value: Int, zeroChar: Char): String {
            sb.append(value)
            val append = sb.append(zeroChar)
            return append.toString()
        }

        @JvmStatic
        fun logMessage(tokenPrefix: String, tokenValue: String, caller: String?) {
            J0.m_2.f(caller, StringBuilder(tokenPrefix).append(tokenValue).toString())
        }

        @JvmStatic
        fun closeQuietly(channel: d_2?) {
            // null and unsupported types throw IllegalArgumentException. AutoCloseable is checked
            // first, so a type that also matches a later branch is closed rather than released.
            when (channel) {
                is AutoCloseable -> channel.close()
                is ExecutorService -> Q.m_2.f(channel)
                is TypedArray -> channel.recycle()
                is MediaMetadataRetriever -> channel.release()
                is MediaDrm -> channel.release()
                is DrmManagerClient -> channel.release()
                is ContentProviderClient -> channel.release()
                else -> throw IllegalArgumentException()
            }
        }
    }
}
