package com.belriria.student.feature.classroom.assignments

import app.classroom.Assignment
import base.ScreenViewModel
import kotlinx.coroutines.flow.StateFlow
import navargs.AssignmentsFragmentArgs

/** An assignments tab: the class's open or closed assignments, and whether to say there are none. */
interface AssignmentsViewModel : ScreenViewModel {
    /** The tab's assignments by due date; null until loaded. */
    val assignments: StateFlow<List<Assignment>?>

    /** Whether the list, once shown, has no assignments. */
    val isEmptyVisible: StateFlow<Boolean>

    fun setArguments(args: AssignmentsFragmentArgs)

    /** The list shows the latest assignments. */
    fun onListUpdated()
}
