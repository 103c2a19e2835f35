package repository

import app.dragdrop.model.ExerciseWithPronunciationSolution
import app.model.PronunciationResult
import app.request.ZalroVoEvaluationRequest
import evaluation.Evaluation
import evaluation.SingleChoiceExerciseModel
import exercise.ExerciseState
import kotlinx.coroutines.flow.Flow
import learning.exercise.dalsalix.ExerciseWithGapsSolution
import app.request.EvaluationRequest as SingleChoiceRequest
import elviren.evaluation.EvaluationRequest as VideoRequest
import request.EvaluationRequest as PictureRequest

/**
 * Evaluates the answers given to exercises against their solutions: each flow emits the
 * backend's evaluation.
 */
interface ExerciseRepository {
    /** The answers given to the gaps of an exercise. */
    fun evaluate(solution: ExerciseWithGapsSolution): Flow<ExerciseState>

    /** The letters placed in a word puzzle. */
    fun evaluateZalroVo(request: ZalroVoEvaluationRequest): Flow<ExerciseState>

    fun evaluate(request: SingleChoiceRequest): Flow<SingleChoiceExerciseModel>

    fun evaluateAnswer(request: VideoRequest): Flow<SingleChoiceExerciseModel>

    fun evaluate(request: PictureRequest): Flow<Evaluation>

    /** The pairs matched in a memory game. */
    fun evaluateSollaRo(answer: sollaro.SollaRoAnswer): Flow<evaluation.ExerciseModel>

    /** The points touched on a picture, each as "x,y" in fractions of the picture's size. */
    fun evaluate(request: calroRel.EvaluationRequest): Flow<calroRel.CalroRelEvaluation>

    /** What the user said, as the speech recognizer heard it. */
    fun evaluatePronunciation(request: ExerciseWithPronunciationSolution): Flow<PronunciationResult>
}
