// Stand-in for androidx.emoji2:emoji2-bundled, which no registry reachable here serves. Like the
// real config it loads EmojiCompat's metadata from an emoji font in the app's assets; the app ships
// no such font here, so loading ends in EmojiCompat's failed state and the system's emoji are shown.
package androidx.emoji2.bundled

import android.content.Context
import android.content.res.AssetManager
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.MetadataRepo

class BundledEmojiCompatConfig(context: Context) : EmojiCompat.Config(BundledMetadataLoader(context.assets)) {
    private class BundledMetadataLoader(private val assets: AssetManager) : EmojiCompat.MetadataRepoLoader {
        override fun load(loaderCallback: EmojiCompat.MetadataRepoLoaderCallback) {
            Thread {
                try {
                    loaderCallback.onLoaded(MetadataRepo.create(assets, FONT_NAME))
                } catch (t: Throwable) {
                    loaderCallback.onFailed(t)
                }
            }.start()
        }
    }

    private companion object {
        const val FONT_NAME = "NotoColorEmojiCompat.ttf"
    }
}
