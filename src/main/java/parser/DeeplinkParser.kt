package parser

import com.belriria.student.feature.deeplink.model.DeeplinkAction
import org.json.JSONObject

/** Turns a deep link's data into the action it asks for, for the "openKey" values it knows. */
interface DeeplinkParser {
    fun canParse(openKey: Int): Boolean

    /** The link's action; null when the data lacks what the action needs. */
    fun parse(json: JSONObject): DeeplinkAction?
}

/** Parses the links of one action type, reading the fields that the action holds. */
class DeeplinkTypeParser(private val type: DeeplinkAction.Type) : DeeplinkParser {
    override fun canParse(openKey: Int) = openKey == type.openKey

    override fun parse(json: JSONObject): DeeplinkAction? = when (type) {
        DeeplinkAction.Type.HOME -> DeeplinkAction.Home
        DeeplinkAction.Type.OPEN_SCREEN -> json.optString("screen").takeIf { it.isNotEmpty() }?.let(DeeplinkAction::OpenScreen)
        DeeplinkAction.Type.OPEN_CONTENT -> json.optString("contentId").takeIf { it.isNotEmpty() }?.let(DeeplinkAction::OpenContent)
        DeeplinkAction.Type.DKT_REDIRECT -> json.optString("step").takeIf { it.isNotEmpty() }?.let {
            DeeplinkAction.DktRedirect(
                it, json.optString("dktLoginRequirement").ifEmpty { null }, json.optBoolean("isPro"),
                json.optString("token").ifEmpty { null },
            )
        }
    }
}
