/*
 * Exposes the latest parsed deeplink action as a StateFlow, which handle sets and reset clears.
 */
package deeplink

import kotlinx.coroutines.flow.StateFlow
import com.belriria.student.feature.deeplink.model.DeeplinkAction
import org.json.JSONObject

interface DeeplinkHandler {

    val deeplinkAction: StateFlow<DeeplinkAction?>

    fun reset()

    fun handle(payload: JSONObject?)
}
