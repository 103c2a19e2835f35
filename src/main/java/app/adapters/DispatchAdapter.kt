/*
 * Holds an integer kind tag and offers static helpers that turn a dimension value in a given
 * TypedValue unit into whole pixels, append a value after a string prefix, and build a Kotlin
 * property reference through the Kotlin reflection helpers.
 */
package app.adapters

import android.content.res.Resources
import android.util.TypedValue
import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.math.roundToInt
import kotlin.reflect.KProperty1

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
            // Uses the system display metrics, not an activity's, and rounds to the nearest whole
            // pixel: 1.3 dp at density 2.0 gives 2.6, which rounds to 3.
            return TypedValue.applyDimension(unit, value, Resources.getSystem().displayMetrics).roundToInt()
        }

        @JvmStatic
        fun concatObject(obj: Any?, str: String): String {
            return StringBuilder(str).append(obj).toString()
        }

        @JvmStatic
        fun concatLong(str: String, value: Long): String {
            return StringBuilder(str).append(value).toString()
        }

        @JvmStatic
        fun reflectProperty(owner: Class<*>?, name: String?, signature: String?, flags: Int): KProperty1<*, *> {
            return Reflection.property1(PropertyReference1Impl(owner, name, signature, flags))
        }
    }
}
