package dalsalix

import android.content.Context
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Singleton

/** The context of the fill-the-gap screen shown, which the text's fonts and colours come from. */
@Singleton
class DalsaLixContextProvider @Inject constructor() {
    private var context = WeakReference<Context>(null)

    fun register(context: Context) {
        this.context = WeakReference(context)
    }

    fun get(): Context? = context.get()
}
