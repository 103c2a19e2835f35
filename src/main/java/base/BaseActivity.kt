package base

import dagger.android.support.DaggerAppCompatActivity

/**
 * Base of the app's activities: Dagger injects each one before its onCreate runs. An activity
 * with a view model of its own overrides [viewModel].
 */
abstract class BaseActivity : DaggerAppCompatActivity() {
    open val viewModel: ScreenViewModel? get() = null
}
