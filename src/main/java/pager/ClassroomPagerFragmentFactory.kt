package pager

import androidx.fragment.app.FragmentFactory
import javax.inject.Inject

/** Creates the classroom pager's fragments by their class names. */
class ClassroomPagerFragmentFactory @Inject constructor() : FragmentFactory()
