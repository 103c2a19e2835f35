/*
 * Copies plain text, under a label, onto the system clipboard's primary clip, replacing what was
 * there.
 */
package clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import javax.inject.Inject

/** Puts text on Android's clipboard. */
class ClipboardHelper @Inject constructor(private val context: Context) {
    fun copy(label: String, text: String) {
        // The !! throws if the system returns no clipboard service.
        context.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText(label, text))
    }
}
