package com.belriria.student.model.classroom

/** The classroom's assignment tabs: those still open, and those past their due date. */
enum class AssignmentsType { OPEN, CLOSED }
