package windowutils

import androidx.activity.ComponentActivity
import androidx.activity.addCallback

/** Swallows back presses in the activity until the callback is removed by a later back callback. */
fun interceptBackPress(activity: ComponentActivity) {
    activity.onBackPressedDispatcher.addCallback(activity) { }
}
