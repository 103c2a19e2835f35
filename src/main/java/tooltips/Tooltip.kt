package tooltips

import androidx.fragment.app.Fragment
import com.skydoves.balloon.Balloon

/** A tooltip of the fragment, built by [factory] on first use, living as long as the fragment's view. */
fun Fragment.tooltip(factory: Balloon.Factory): Lazy<Balloon> = lazy { factory.create(requireContext(), viewLifecycleOwner) }
