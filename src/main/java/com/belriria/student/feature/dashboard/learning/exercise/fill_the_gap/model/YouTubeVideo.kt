package com.belriria.student.feature.dashboard.learning.exercise.fill_the_gap.model

/**
 * A video exercise's YouTube video, by its YouTube id.
 */
data class YouTubeVideo(val videoId: String)
