package pager

import androidx.fragment.app.FragmentFactory
import javax.inject.Inject

/** Creates the practice hub pager's fragments by their class names. */
class PracticePagerFragmentFactory @Inject constructor() : FragmentFactory()
