package scope

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Runs [block] once in the view's lifecycle: it ends when the view is destroyed. */
fun Fragment.launchInLifecycle(block: suspend (CoroutineScope) -> Unit): Job =
    viewLifecycleOwner.lifecycleScope.launch { block(this) }

/** Runs [block] each time the view is started, and cancels it each time the view stops. */
fun Fragment.repeatInLifecycle(block: suspend (CoroutineScope) -> Unit): Job =
    viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { block(this) } }
