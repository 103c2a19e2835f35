package com.belriria.student.model.user

/**
 * How a level is shown: its number, its displayed level and name, and its icon where it has one.
 */
data class LevelNameDetails(
    val level: Int,
    val displayLevel: String,
    val displayName: String,
    val icon: Int?,
)
