package com.belriria.student.feature.classroom.join

/** The class code to join with, and the invitation token a deep link brought. */
data class ClassroomJoinParams(val classCode: String?, val invitationToken: String?)
