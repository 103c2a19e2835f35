package browser

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** Opens [url] in the browser; [title] names the page where a browser shows one. */
fun openUrl(activity: Activity, url: String, title: String?) {
    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply { title?.let { putExtra(Intent.EXTRA_TITLE, it) } })
}
