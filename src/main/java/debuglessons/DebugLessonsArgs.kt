package debuglessons

import android.os.Bundle
import androidx.navigation.NavArgs

/** The debug lesson picker's argument, as the navigation graph declares it: which entries it lists. */
data class DebugLessonsArgs(val mode: Int) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = DebugLessonsArgs(bundle.getInt("content_type"))
    }
}
