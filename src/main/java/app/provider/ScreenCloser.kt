package app.provider

import android.view.View
import androidx.navigation.Navigation

/**
 * The way a screen on a navigation graph leaves itself, found from its view: closing goes back
 * from it.
 */
object ScreenCloser {
    fun of(view: View?): AutoCloseable = AutoCloseable {
        Navigation.findNavController(requireNotNull(view)).popBackStack()
    }
}
