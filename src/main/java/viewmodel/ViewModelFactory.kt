/*
 * Finds the provider for the requested class in the injected map and creates a new instance
 * through it.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.MapKey
import javax.inject.Inject
import javax.inject.Provider
import kotlin.reflect.KClass

/**
 * Creates the view models that Dagger binds into its map with [ViewModelKey].
 */
class ViewModelFactory @Inject constructor(
    private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>,
) : ViewModelProvider.Factory {
    /**
     * Only an exact class key matches, and a class that is not in the map throws
     * IllegalArgumentException. The unchecked cast relies on each key's provider producing that
     * class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        (creators[modelClass] ?: throw IllegalArgumentException("No view model bound for $modelClass")).get() as T
}

/**
 * Placed on a binding method, it names the class key of that method's map entry.
 */
@MapKey
@Target(AnnotationTarget.FUNCTION)
annotation class ViewModelKey(val value: KClass<out ViewModel>)
