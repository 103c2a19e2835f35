package navigation

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import javax.inject.Inject

/**
 * Navigates from a screen along the app's navigation graph.
 */
class AppNavigator @Inject constructor() {
    fun navigate(fragment: Fragment, directions: NavDirections) {
        NavHostFragment.findNavController(fragment).navigate(directions)
    }
}
