package com.belriria.student.model.practice

/** A category of the practice area's expressions. */
data class ExpressionCategory(val id: Long, val name: String)
