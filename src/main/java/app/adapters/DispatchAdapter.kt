package app.adapters

import android.content.res.Resources
import android.util.TypedValue
import kotlin.jvm.internal.B_2
import kotlin.jvm.internal.I_2

/**
 * kind is the only state kept.
 */
class DispatchAdapter {
    // Selects which callback this instance stands for.
    @JvmField
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    companion object {
        @JvmStatic
        fun dipToPixels(unit: Int, value: Float): Int {
            // Uses system display metrics, so app-level density overrides do not apply; with
            // COMPLEX_UNIT_DIP and density 2.0, 8 becomes 16.0 before conversion to int.
            return gc.b_2.a(TypedValue.applyDimension(unit, value, Resources.getSystem().displayMetrics))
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
