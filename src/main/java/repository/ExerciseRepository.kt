package repository

import app.dragdrop.model.ExerciseWithPronunciationSolution
import app.model.PronunciationResult
import app.request.ZalroVoEvaluationRequest
import evaluation.Evaluation
import evaluation.SingleChoiceEvaluation
import exercise.GapsEvaluation
import kotlinx.coroutines.flow.Flow
import learning.exercise.dalsalix.ExerciseWithGapsSolution
import request.EvaluationRequest

/**
 * Evaluates the answers given to exercises against their solutions: each flow emits the
 * backend's evaluation.
 */
interface ExerciseRepository {
    /** The answers given to the gaps of an exercise. */
    fun evaluate(solution: ExerciseWithGapsSolution): Flow<GapsEvaluation>

    /** The letters placed in a word puzzle. */
    fun evaluateZalroVo(request: ZalroVoEvaluationRequest): Flow<GapsEvaluation>

    fun evaluate(request: app.request.EvaluationRequest): Flow<SingleChoiceEvaluation>

    fun evaluateAnswer(request: elviren.evaluation.EvaluationRequest): Flow<SingleChoiceEvaluation>

    fun evaluate(request: EvaluationRequest): Flow<Evaluation>

    /** The pairs matched in a memory game. */
    fun evaluateSollaRo(answer: sollaro.SollaRoAnswer): Flow<evaluation.SollaRoEvaluation>

    /** The points touched on a picture, each as "x,y" in fractions of the picture's size. */
    fun evaluate(request: calroRel.EvaluationRequest): Flow<calroRel.CalroRelEvaluation>

    /** What the user said, as the speech recognizer heard it. */
    fun evaluatePronunciation(request: ExerciseWithPronunciationSolution): Flow<PronunciationResult>
}
