package com.belriria.student.model.learning.exercise

import answer.GapAnswer
import com.belriria.student.feature.dashboard.learning.exercise.fill_the_gap.model.YouTubeVideo
import learning.ExerciseType

/** A fill-the-gap exercise about a YouTube [video]. */
class YouTubeDalsaLixExercise(
    id: Long,
    sessionId: String,
    type: ExerciseType,
    instructions: String,
    sourceText: String,
    gapOptions: Map<Long, List<GapAnswer>>,
    val video: YouTubeVideo?,
) : BaseDalsaLixExercise(id, sessionId, type, instructions, sourceText, gapOptions)
