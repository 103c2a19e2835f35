package com.belriria.student.feature.classroom.class_list

import app.classroom.ClassModel

/** A row of the classroom class list; UiActionHandler kind 2 gives each kind its view type. */
sealed class ClassListItem {
    /** A class the learner is in. */
    data class ClassRow(val classroom: ClassModel) : ClassListItem()

    /** Stands in for the list while the learner is in no class. */
    object Placeholder : ClassListItem()

    /** Under the classes: how many there are. */
    data class Footer(val classCount: Int) : ClassListItem()
}
