package calroRel

import common.ExercisePoint

/** The points touched for the questions of a picture exercise of a lesson. */
data class EvaluationRequest(val lessonId: Long, val exerciseId: Long, val sessionId: String, val exercisePointsByQuestionId: Map<Long, ExercisePoint>)
