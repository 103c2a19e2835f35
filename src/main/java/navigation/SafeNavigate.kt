package navigation

import android.util.Log
import androidx.navigation.NavController
import androidx.navigation.NavDirections

/** Navigates along [directions] when the current destination has that action; otherwise only logs. */
fun safeNavigate(navController: NavController, directions: NavDirections) {
    if (navController.currentDestination?.getAction(directions.actionId) == null) {
        Log.w("safeNavigate", "No action ${directions.actionId} from ${navController.currentDestination}")
        return
    }
    navController.navigate(directions)
}
