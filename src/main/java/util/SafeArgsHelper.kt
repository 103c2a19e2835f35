package util

import android.os.Bundle

/** Reads navigation arguments as the Safe Args classes do. */
object SafeArgsHelper {
    /** Whether [bundle] holds [key], reading it with the class loader of [argsClass]. */
    @JvmStatic
    fun containsKey(bundle: Bundle, name: String, argsClass: Class<*>, key: String): Boolean {
        bundle.classLoader = argsClass.classLoader
        return bundle.containsKey(key)
    }
}
