package app.adapters

import android.content.res.Resources
import android.util.TypedValue
import com.facebook.FacebookSdk
import com.google.android.gms.internal.measurement.zzll
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import java.util.TreeMap
import java.util.TreeSet
import kotlin.jvm.internal.B_2
import kotlin.jvm.internal.I_2
import u5.z_2

/**
 * Implements many callback interfaces; kind picks the behaviour and is the only state kept.
 */
class DispatchAdapter : Y3.i_2.a_2, G5.e_2, J0.l_2.a_2, V.d_2.b_2, Continuation<Any?, Any>, z6.i_2 {
    // Selects which callback this instance stands for.
    @JvmField
    val kind: Int

    override fun j(): Any {
        return when (kind) {
            // Kind 18 yields an empty TreeMap, others an empty TreeSet; both sort by natural
            // ordering, so entries must be Comparable.
            18 -> TreeMap<Any?, Any?>()
            else -> TreeSet<Any?>()
        }
    }

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(factory: O0.b_2.a_2?) {
        // The factory and extra argument only pick the overload: kinds 5 to 8 are fixed by which
        // constructor is called.
        kind = 5
    }

    constructor(factory: O0.b_2.a_2?, i: Int) {
        kind = 7
    }

    constructor(factory: O0.b_2.a_2?, l: Long) {
        kind = 8
    }

    constructor(factory: O0.b_2.a_2?, q: G0.q_2?) {
        kind = 6
    }

    override fun e(z: Boolean) {
        // Kind 1 forwards z as it is; kind 2 and all other kinds act only when z is true.
        when (kind) {
            1 -> FacebookSdk.e(z)
            2 -> if (z) {
                R3.b_2.a()
            }
            else -> if (z) {
                b4.c_2.a()
            }
        }
    }

    override fun invoke(o1: Any?) {
        // The listener events for kinds 5 to 8 only require a listener to be present.
        o1 as O0.b_2
    }

    override fun g(container: G5.u_2?): Any? {
        return when (kind) {
            3 -> {
                ExecutorsRegistrar.a
                H5.q_2.INSTANCE
            }
            10 -> TransportRegistrar.b(container)
            else -> FirebaseSessionsRegistrar.a(container)
        }
    }

    override fun then(task: Task<Any?>): Any {
        // Every task result becomes the constant 403; the task itself is never read.
        return 403
    }

    companion object {
        @JvmStatic
        fun dipToPixels(unit: Int, value: Float): Int {
            // Uses system display metrics, so app-level density overrides do not apply; with
            // COMPLEX_UNIT_DIP and density 2.0, 8 becomes 16.0 before conversion to int.
            return gc.b_2.a(TypedValue.applyDimension(unit, value, Resources.getSystem().displayMetrics))
        }

        @JvmStatic
        fun awaitResult(parser: BytesParser, bytes: ByteArray?, length: Int): ParsedResult {
            z_2.c
            val builder = z_2.a_2<Any?>()
            // Parses from offset 0 up to length with default options, collecting into builder.
            parser.parse(bytes, 0, length, BytesParser.Options.defaults(), CollectingConsumer(builder, 0))
            return ParsedResult(builder.g())
        }

        @JvmStatic
        fun sumSizes(tagSize: Int, prefixSize: Int, messageSize: Int): Int {
            return zzll.zzz(tagSize) + prefixSize + messageSize
        }

        @JvmStatic
        fun concatObject(obj: Any?, str: String): String {
            // A null obj is appended as the text "null"; concatObject(5, "n=") gives "n=5".
            return StringBuilder(str).append(obj).toString()
        }

        @JvmStatic
        fun concatLong(str: String, value: Long): String {
            return StringBuilder(str).append(value).toString()
        }

        @JvmStatic
        fun reflectProperty(owner: Class<*>?, name: String?, signature: String?, flags: Int): lc.m_2 {
            return I_2.g(B_2(owner, name, signature, flags))
        }
    }
}
