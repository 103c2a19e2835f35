package resources

import android.content.Context
import androidx.annotation.StringRes
import javax.inject.Inject

/**
 * Gives view models the app's strings without a Context.
 */
interface ResourceProvider {
    fun getString(@StringRes id: Int): String
}

class ContextResourceProvider @Inject constructor(private val context: Context) : ResourceProvider {
    override fun getString(id: Int): String = context.getString(id)
}
