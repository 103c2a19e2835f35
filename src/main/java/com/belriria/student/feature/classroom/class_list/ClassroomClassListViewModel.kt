package com.belriria.student.feature.classroom.class_list

import base.ScreenViewModel
import kotlinx.coroutines.flow.StateFlow

/** The classes the learner is in, as the class list shows them; null until they are loaded. */
interface ClassroomClassListViewModel : ScreenViewModel {
    val items: StateFlow<List<ClassListItem>?>
}
