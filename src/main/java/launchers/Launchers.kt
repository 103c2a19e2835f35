package launchers

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.util.OverlayVisibilityObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import util.FragmentLaunchUtils

/** Runs [block] while the owner is started, anew at each start. */
fun LifecycleOwner.launch(block: suspend (CoroutineScope) -> Unit): Job =
    lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED, block) }

fun LifecycleOwner.launch(observer: OverlayVisibilityObserver): Job = launch { _ -> observer() }

/** Runs [block] while the fragment's view is started. */
fun Fragment.launchFragment(block: suspend (CoroutineScope) -> Unit): Job = FragmentLaunchUtils.launch(this, block)
