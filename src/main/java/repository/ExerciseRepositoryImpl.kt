/*
 * Evaluates each exercise kind through one backend call. Each method turns its answers into a map
 * from place id to answer text, and check sends that map with the current user's token. The map
 * that comes back, from place id to verdict, gives the overall result and the per-place flags. The
 * flows are cold, so each collection sends the request anew.
 */
package repository

import answer.GapAnswer
import api.ExerciseApi
import api.body
import app.dragdrop.model.ExerciseWithPronunciationSolution
import app.model.PronunciationResult
import app.request.ZalroVoEvaluationRequest
import evaluation.AnswerPair
import evaluation.Evaluation
import evaluation.SingleChoiceEvaluation
import exercise.GapsEvaluation
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import learning.exercise.dalsalix.ExerciseWithGapsSolution
import user.UserRepository
import request.EvaluationRequest

/**
 * Sends the answers to the backend, keyed by their place in the exercise, and builds each
 * exercise's evaluation from the backend's verdict on every place: the exercise is right when
 * every place is. An error answer fails the flow with a
 * [com.belriria.student.network.error.BelririaApiError].
 */
class ExerciseRepositoryImpl @Inject constructor(
    private val userRepository: UserRepository,
    private val exerciseApi: ExerciseApi,
) : ExerciseRepository {

    override fun evaluate(solution: ExerciseWithGapsSolution) = evaluateGaps(solution.exerciseId, solution.gapAnswers)

    override fun evaluateZalroVo(request: ZalroVoEvaluationRequest) = evaluateGaps(request.exerciseId, request.answers)

    override fun evaluate(request: app.request.EvaluationRequest) = evaluateChoices(request.exerciseId, request.answerPairs)

    override fun evaluateAnswer(request: elviren.evaluation.EvaluationRequest) = evaluateChoices(request.exerciseId, request.selectedAnswerIds)

    override fun evaluate(request: EvaluationRequest): Flow<Evaluation> = flow {
        // Answers are keyed by their position in the list, so the first is place 0, and only their
        // ids are sent.
        val results = check(request.exerciseId, request.answers.withIndex().associate { (index, answer) -> index.toLong() to answer.id.toString() })
        // An empty verdict map counts as right, since all is true on no elements.
        emit(Evaluation(results.values.all { it }))
    }

    override fun evaluate(request: calroRel.EvaluationRequest): Flow<calroRel.CalroRelEvaluation> = flow {
        val points = request.exercisePointsByQuestionId
        // A point at x 0.25, y 0.5 is sent as "0.25,0.5" under its question id.
        val results = check(request.exerciseId, points.mapValues { (_, point) -> "${point.x},${point.y}" })
        // A question the backend leaves out of its map counts as wrong, since null is not true.
        val options = points.map { (questionId, point) -> calroRel.CalroRelEvaluation.GraphicalOption(questionId, point, results[questionId] == true) }
        emit(calroRel.CalroRelEvaluation(results.values.all { it }, options))
    }

    /** The solutions are the pairs matched, without their texts. */
    override fun evaluateSollaRo(answer: sollaro.SollaRoAnswer): Flow<evaluation.SollaRoEvaluation> = flow {
        val results = check(answer.exerciseId, answer.pairs.mapValues { it.value.toString() })
        emit(evaluation.SollaRoEvaluation(results.values.all { it }, answer.pairs.keys.map { evaluation.SollaRoEvaluation.Solution(it, null) }))
    }

    override fun evaluatePronunciation(request: ExerciseWithPronunciationSolution): Flow<PronunciationResult> = flow {
        // The one spoken answer goes as place 0, and the result is right only if every returned
        // verdict is.
        emit(PronunciationResult(check(request.getExerciseId(), mapOf(0L to request.getAnswer())).values.all { it }))
    }

    /** Each gap's answer comes back with the gap's index as its id. */
    private fun evaluateGaps(exerciseId: Long, answers: Map<Long, GapAnswer>): Flow<GapsEvaluation> = flow {
        val results = check(exerciseId, answers.mapValues { it.value.text })
        // copy keeps the rest of the answer; a gap missing from the verdicts is marked wrong.
        val answerOptions = answers.map { (gapIndex, answer) -> answer.copy(id = gapIndex, correct = results[gapIndex] == true) }
        emit(GapsEvaluation(results.values.all { it }, answerOptions))
    }

    private fun evaluateChoices(exerciseId: Long, answerPairs: List<AnswerPair>): Flow<SingleChoiceEvaluation> = flow {
        // If two pairs share a question id, associate keeps the last one, so only that answer is
        // sent, and both pairs get its verdict below.
        val results = check(exerciseId, answerPairs.associate { it.questionId to it.answerId.toString() })
        val answerOptions = answerPairs.map { SingleChoiceEvaluation.AnswerOption(it.questionId, it.answerId, results[it.questionId] == true) }
        emit(SingleChoiceEvaluation(results.values.all { it }, answerOptions))
    }

    /**
     * The user is fetched for its token on every request, before the call is made.
     */
    private suspend fun check(exerciseId: Long, answers: Map<Long, String>): Map<Long, Boolean> =
        exerciseApi.evaluate(userRepository.getUser().token, exerciseId, answers).body()
}
