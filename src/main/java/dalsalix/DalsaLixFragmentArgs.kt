package dalsalix

import android.os.Bundle
import androidx.navigation.NavArgs

/** The fill-the-gap screen's arguments: the part of the exercise's recording it plays. */
data class DalsaLixFragmentArgs(val offsetStart: Long = 0L, val offsetEnd: Long = 0L) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DalsaLixFragmentArgs =
            DalsaLixFragmentArgs(bundle.getLong("offsetStart", 0L), bundle.getLong("offsetEnd", 0L))
    }
}
