/*
 * Maps a JSON payload to a DeeplinkAction by its numeric "openKey" and publishes the result
 * through a StateFlow that reset sets back to null. handle falls back to DeeplinkAction.NONE when
 * the payload is null, when the key is missing or not numeric, when no parser accepts the key, or
 * when the chosen parser returns null. Only the first parser in the set's iteration order whose
 * canParse accepts the key is used.
 */
package deeplink

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import com.belriria.student.feature.deeplink.model.DeeplinkAction
import parser.DeeplinkParser
import org.json.JSONObject

class DeeplinkManager(private val parsers: Set<@JvmSuppressWildcards DeeplinkParser>) : DeeplinkHandler {

    private val _deeplinkAction = MutableStateFlow<DeeplinkAction?>(null)
    override val deeplinkAction: StateFlow<DeeplinkAction?> = _deeplinkAction.asStateFlow()

    override fun reset() {
        _deeplinkAction.value = null
    }

    /**
     * Every call publishes a non-null action; StateFlow ignores a value equal to the current one,
     * so handling the same action twice without a reset notifies collectors only once.
     */
    override fun handle(payload: JSONObject?) {
        val deeplinkAction = payload?.let { json ->
            val openKey = json.openKey

            if (openKey != -1) {
                parsers.firstOrNull { it.canParse(json.openKey) }
                    ?.parse(json)
                    ?: DeeplinkAction.NONE
            } else {
                DeeplinkAction.NONE
            }
        } ?: DeeplinkAction.NONE

        _deeplinkAction.value = deeplinkAction
    }
}

// Reads the "openKey" value as a number, or -1 if it is missing or not a numeric string
private val JSONObject.openKey: Int
    get() = try {
        (get("openKey") as String).toInt()
    } catch (e: Exception) {
        -1
    }
