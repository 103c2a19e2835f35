package com.belriria.student.testing

import com.belriria.student.architecture.BelririaApplication
import javax.inject.Provider
import org.robolectric.RuntimeEnvironment

/** The running application's own instance of [T]: the one its Dagger component hands out. */
inline fun <reified T : Any> appSingleton(): T {
    val component = BelririaApplication::class.java.getDeclaredMethod("applicationInjector")
        .apply { isAccessible = true }.invoke(RuntimeEnvironment.getApplication())
    val field = component.javaClass.getDeclaredField(T::class.java.simpleName.replaceFirstChar { it.lowercase() } + "Provider")
    field.isAccessible = true
    return (field.get(component) as Provider<*>).get() as T
}
