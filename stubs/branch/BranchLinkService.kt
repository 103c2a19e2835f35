// Stand-in for Branch's link service (the servers that the Branch SDK asks for the data of the link
// a session was opened with, which can't be reached from this machine), behind the real SDK's
// network interface: a session opened with a link is answered with the link's own query parameters
// as its data, as the service answers with the data given to its links; a session opened with no
// link is answered with none, and every other request with an empty answer.
package branch

import android.net.Uri
import io.branch.referral.network.BranchRemoteInterface
import java.util.UUID
import org.json.JSONObject

class BranchLinkService : BranchRemoteInterface() {
    override fun doRestfulGet(url: String) = BranchResponse("{}", 200)

    override fun doRestfulPost(url: String, payload: JSONObject): BranchResponse {
        if (!url.endsWith("/v1/open") && !url.endsWith("/v1/install")) return BranchResponse("{}", 200)
        val link = LINK_KEYS.map(payload::optString).firstOrNull { it.isNotEmpty() }?.let(Uri::parse)
        val data = JSONObject().put("+clicked_branch_link", link != null)
        link?.queryParameterNames?.forEach { data.put(it, link.getQueryParameter(it)) }
        val session = JSONObject().put("session_id", UUID.randomUUID().toString())
            .put("randomized_bundle_token", UUID.randomUUID().toString())
            .put("randomized_device_token", UUID.randomUUID().toString())
            .put("link", link?.toString().orEmpty())
            .put("data", data.toString())
        return BranchResponse(session.toString(), 200)
    }

    companion object {
        /** Where the SDK puts the link that opened the app: an app link, or a link of the app's own scheme. */
        private val LINK_KEYS = listOf("android_app_link_url", "external_intent_uri")
    }
}
