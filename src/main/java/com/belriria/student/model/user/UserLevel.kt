package com.belriria.student.model.user

/**
 * The user's level with its points: the level reached, the one before it, and the points the
 * user has and needs for the next level.
 */
data class UserLevel(
    val level: Int,
    val oldLevel: Int,
    val points: Int,
    val nextLevelPoints: Int,
) {
    /** How far the user has come towards the next level, from 0 to 1. */
    val levelUpRatio: Float get() = if (nextLevelPoints > 0) points.toFloat() / nextLevelPoints else 1f
}
