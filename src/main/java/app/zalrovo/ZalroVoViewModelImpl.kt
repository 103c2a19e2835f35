/*
 * Drives an exercise in which the learner fills the empty gaps of a word by picking letter
 * options. Tapping a gap selects it and clears any letter in it. Tapping a letter puts it in the
 * selected gap and moves the selection to the next empty gap. The map lettersByWordPosition is the
 * shared state from which the letter list, the word cells, the filled check and the evaluation
 * request are all built. onEvaluationRequested sends the placed letters for checking and writes
 * the results to mutableEvaluation, which userAnswer turns into a correct or incorrect answer.
 */
package app.zalrovo

import answer.GapAnswer
import exercise.BaseExerciseViewModelImpl
import crashlytics.CrashlyticsLogger
import exercise.GapsEvaluation
import repository.ExerciseRepository
import elviren.viewmodel.GapOption
import gapoption.GapOptionState
import app.request.ZalroVoEvaluationRequest
import result.ExerciseResult
import user.UserRepository
import vibration.VibrationType
import vibration.Vibrator
import com.belriria.student.model.learning.exercise.ZalroVoExercise
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.CoroutineContext

class ZalroVoViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    exerciseRepository: ExerciseRepository,
    coroutineContext: CoroutineContext,
    private val vibrator: Vibrator
) : ZalroVoViewModel, BaseExerciseViewModelImpl<ZalroVoExercise, GapsEvaluation>(
    crashlytics,
    userRepository,
    exerciseRepository,
    coroutineContext
) {

    /**
     * Index of the gap that receives the next letter. While it is null, onLetterClicked ignores
     * taps.
     */
    private val selectedLetterPosition = MutableStateFlow<Int?>(null)

    /** The running evaluation; a new check replaces it. */
    private var evaluationJob: Job? = null

    /** Maps index of position of a letter in the word to an id of word puzzle option */
    private val lettersByWordPosition: MutableStateFlow<Map<Int, Long>> =
        MutableStateFlow(emptyMap())

    /**
     * Gives one option per potential answer, in the same order. A letter already placed in any gap
     * becomes PLACEHOLDER, so it shows as used until its gap is cleared again.
     */
    private val letters =
        combine(
            exercise.filterNotNull(),
            lettersByWordPosition
        ) { exercise, lettersByPosition ->
            exercise.potentialAnswers.map {
                GapOption(
                    state = if (lettersByPosition.containsValue(it.id)) GapOptionState.PLACEHOLDER else GapOptionState.DEFAULT,
                    answer = GapAnswer(it.text, it.id, false)
                )
            }
        }.stateIn(viewModelScope, sharingStarted, emptyList())

    /**
     * Builds one cell per solving field item. A single space is TRANSPARENT. Prefilled text and
     * placed letters are PLACED. An empty gap is DASH_SELECTED only when it is the selected index
     * and some letters are still unplaced.
     */
    private val word =
        combine(
            exercise.filterNotNull(),
            lettersByWordPosition,
            selectedLetterPosition
        ) { exercise, lettersByIndex, selectedIndex ->
            exercise.solvingFieldItems.mapIndexed { index, solvingItem ->
                GapOption(
                    state = when {
                        solvingItem.text == " " -> GapOptionState.TRANSPARENT
                        solvingItem.text != null -> GapOptionState.PLACED
                        lettersByIndex.containsKey(index) -> GapOptionState.PLACED
                        // No gap is highlighted once every letter has been placed
                        else -> if (selectedIndex == null || index != selectedIndex || lettersByIndex.size == exercise.potentialAnswers.size) GapOptionState.PLACEHOLDER else GapOptionState.DASH_SELECTED
                    },
                    answer = GapAnswer(
                        solvingItem.text ?: if (lettersByIndex.containsKey(index)) {
                            // Gets the letter text by looking up the option id stored for this gap
                            // index.
                            exercise.potentialAnswers.firstOrNull { it.id == lettersByIndex[index] }?.text.toString()
                        } else "",
                        index.toLong(),
                        false
                    )
                )
            }
        }.stateIn(viewModelScope, sharingStarted, emptyList())

    /** Returns exercise's id if all letters have been placed on gaps */
    override val exerciseIdIfFilled: StateFlow<Long?>  =
        combine(exercise.filterNotNull(), lettersByWordPosition) { exercise, lettersByPosition ->
            if (exercise.potentialAnswers.size == lettersByPosition.size)
                // With 5 potential answers, 5 entries give the id and 4 give null. This relies on
                // each letter being placed at most once, which onLetterClicked enforces.
                exercise.id else null
        }.stateIn(viewModelScope, sharingStarted, null)

    override fun onSolvingFieldItemClicked(position: Int) {
        viewModelScope.launch {
            val currentExercise = exercise.first()
            // Taps on prefilled cells do nothing.
            if (currentExercise?.solvingFieldItems?.get(position)?.text != null)
                return@launch
            // Gaps can be cleared and selected only while the check button shows. Removing the
            // entry frees its letter, so letters turns it back to DEFAULT.
            if (showCheckButton.first()) {
                lettersByWordPosition.update { it - position }
                selectedLetterPosition.value = position
                vibrator.vibrate(VibrationType.CLICK)
            }
        }
    }

    override fun onLetterClicked(id: Long) {
        viewModelScope.launch {
            // Rejecting a letter that is already placed keeps the map values unique.
            if (id in lettersByWordPosition.first().values)
                return@launch
            val position = selectedLetterPosition.first() ?: return@launch
            lettersByWordPosition.update { it + (position to id) }
            // selectedLetterPosition still holds the gap just filled, so the search starts right
            // after it.
            selectedLetterPosition.value = findNextEmptyPosition(exercise.first()!!)
            vibrator.vibrate(VibrationType.CLICK)
        }
    }

    /**
     * Example: items [prefilled, gap, gap, gap] with a letter just placed at 1 gives a start of 2.
     * Gap 2 is empty, so 2 is returned. If no empty gap follows, the search wraps to
     * findFirstEmptyPosition, which gives null once every gap is filled.
     */
    private suspend fun findNextEmptyPosition(exercise: ZalroVoExercise): Int? {
        val startPosition = (selectedLetterPosition.first() ?: 0) + 1
        for (i in startPosition..exercise.solvingFieldItems.lastIndex) {
            if (exercise.solvingFieldItems[i].text != null)
                continue
            else if (i !in lettersByWordPosition.first())
                return i
        }
        return findFirstEmptyPosition(exercise)
    }

    /**
     * Scans from index 0, skipping prefilled items and gaps that already hold a letter.
     */
    private suspend fun findFirstEmptyPosition(exercise: ZalroVoExercise): Int? {
        for (i in exercise.solvingFieldItems.indices) {
            if (exercise.solvingFieldItems[i].text != null)
                continue
            else if (i !in lettersByWordPosition.first())
                return i
        }
        return null
    }

    private val userAnswer: StateFlow<GapOption> = combine(
        word,
        evaluation
    ) { options, result ->
        val answer = GapAnswer(options.joinToString("") { it.answer.text }, 0L, false)
        // The joined word text is CORRECT only when the evaluation data reports isCorrect. Before
        // that it is INCORRECT; DEFAULT is only the value before the first emission.
        if (result != null && result.data?.isCorrect == true)
            GapOption(GapOptionState.CORRECT, answer)
        else GapOption(GapOptionState.INCORRECT, answer)
    }.stateIn(viewModelScope, sharingStarted, GapOption(GapOptionState.DEFAULT, GapAnswer("", 0L, false), 0L))

    override fun getUserAnswer(): StateFlow<GapOption> = userAnswer

    override fun onEvaluationRequested() {
        // Cancelling the previous job stops it, so only this job's collect writes new results to
        // mutableEvaluation.
        evaluationJob?.cancel()
        evaluationJob = viewModelScope.launch(coroutineContext) {
            // The answers come from combining lettersByWordPosition and letters, so while this job
            // runs, any change in placements sends a new request, and flatMapLatest drops the
            // earlier one. Example: placements {3: A, 1: B} sort to positions 1 and 3, then are
            // renumbered as 0 to B and 1 to A. Loading(0) is emitted before any result.
            handleErrors(
                combine(lettersByWordPosition, letters) { lettersByPosition, letterOptions ->
                    // Answers are renumbered in the order of their positions in the word
                    lettersByPosition.toSortedMap().toList()
                        .mapIndexed { index, (_, letterId) -> index.toLong() to letterId }
                        .associate { (position, letterId) ->
                            position to GapAnswer(letterOptions.first { it.answer.id == letterId }.answer.text, position, false)
                        }
                }.flatMapLatest { answers ->
                    exerciseRepository.evaluateZalroVo(
                        ZalroVoEvaluationRequest(
                            lessonId.first()!!,
                            exercise.first()!!.id,
                            exercise.first()!!.sessionId,
                            answers
                        )
                    )
                }.map<GapsEvaluation, ExerciseResult<GapsEvaluation>> { ExerciseResult.Success(it) }
                    .onStart { emit(ExerciseResult.Loading(0)) }
            ).collect { result ->
                mutableEvaluation.value = result
                // Vibrates only for results that carry data, such as a success, with a tone that
                // depends on correctness.
                result.data?.let {
                    vibrator.vibrate(if (it.isCorrect) VibrationType.SUCCESS else VibrationType.ERROR)
                }
            }
        }
    }

    /**
     * Text input handles the option's key as a letter id, following the same rules as a tap.
     */
    override fun onEditTextCallback(letter: GapOption) = onLetterClicked(letter.key)

    override fun getWord(): StateFlow<List<GapOption>> = word

    override fun getLetters(): StateFlow<List<GapOption>> = letters

    override fun onExerciseChanged(exercise: ZalroVoExercise) {
        // The base class handles the new exercise first; then the placements from the earlier
        // exercise are cleared.
        super.onExerciseChanged(exercise)
        viewModelScope.launch {
            lettersByWordPosition.update { emptyMap() }
        }
    }
}
