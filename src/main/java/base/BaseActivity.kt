package base

import dagger.android.support.DaggerAppCompatActivity

/**
 * Base of the app's activities: Dagger injects each one before its onCreate runs.
 */
abstract class BaseActivity : DaggerAppCompatActivity()
