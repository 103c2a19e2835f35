package com.belriria.student.feature.classroom.class_list

/** A class-list screen whose dialog's confirmation reaches [onDialogConfirmed] (ActionHandlerFunction kind 2). */
interface ClassListScreen {
    fun onDialogConfirmed()
}
