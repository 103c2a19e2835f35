package app.ui.util

import android.os.Bundle
import com.belriria.student.feature.billing.info.InfoType

/** Reads the typed values of a result bundle. */
object BundleReader {
    /** The info under "INFO" (as InfoFragment puts it), or null when there is none of that type. */
    fun getParcelable(bundle: Bundle): InfoType? = bundle.getSerializable("INFO", InfoType::class.java)
}
