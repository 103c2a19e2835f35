/*
 * Drives a drag-and-drop exercise. Each non-null exercise becomes a model built from its potential
 * answers, and that model's target and source lists are exposed as the solving field and the
 * draggable options. UI events reach the current model only while no evaluation exists or the
 * evaluation is a LinkedText result. Evaluation builds a gap solution from the lesson id, the
 * exercise and a non-empty solving field, sends it to the repository, and publishes Loading,
 * Success or handled errors into the shared evaluation state. On success it marks the items
 * correct or incorrect, while audio calls go to the injected player.
 */
package com.belriria.student.feature.dashboard.learning.exercise.drag_and_drop

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import settings.AppSettingsRepository
import crashlytics.CrashlyticsLogger
import repository.ExerciseRepository
import user.UserRepository
import result.ExerciseResult
import app.exercise.ItemState
import app.exercise.DragAndDropItem
import answer.GapAnswer
import option.ExerciseOption
import exercise.BaseExerciseViewModelImpl
import androidx.lifecycle.viewModelScope
import com.belriria.student.model.learning.exercise.Audio
import com.belriria.student.model.learning.exercise.DragAndDropExercise
import app.dragdrop.model.DragAndDropModelFactory
import app.audioplayer.resetAudio
import app.dragdrop.model.DragAndDropModel
import learning.exercise.dalsalix.ExerciseWithGapsSolution
import kotlin.coroutines.CoroutineContext
import vibration.VibrationType
import vibration.Vibrator
import app.audioplayer.AudioPlayerViewModel
import exercise.GapsEvaluation

class DragAndDropViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    exerciseRepository: ExerciseRepository,
    private val dragAndDropModelFactory: DragAndDropModelFactory,
    coroutineContext: CoroutineContext,
    private val audioPlayerViewModel: AudioPlayerViewModel,
    appSettingsRepository: AppSettingsRepository,
    private val vibrator: Vibrator,
) : DragAndDropViewModel, BaseExerciseViewModelImpl<DragAndDropExercise, ExerciseOption>(
    crashlytics,
    userRepository,
    exerciseRepository,
    coroutineContext,
), AudioPlayerViewModel by audioPlayerViewModel {

    /**
     * A new model is created for each non-null exercise emission, with items read from
     * exercise.value's potential answers, or an empty list if that is null. Eager sharing with
     * replay 1 lets model.first() return the latest model at once after the first one exists.
     */
    private val model: SharedFlow<DragAndDropModel> = exercise
        .filterNotNull()
        .map {
            dragAndDropModelFactory.create(
                scope = viewModelScope,
                items = exercise.value?.potentialAnswers ?: emptyList()
            )
        }
        .shareIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            replay = 1
        )
    
    /**
     * flatMapLatest follows only the newest model's target list and drops the previous model's
     * list, so the value is an empty list until a model emits.
     */
    override val itemsInSolvingField: StateFlow<List<DragAndDropItem>> = model
        .flatMapLatest { model ->
            model.targetList
        }
        .stateIn(
            scope = viewModelScope,
            started = sharingStarted,
            initialValue = emptyList()
        )
    
    /**
     * Mirrors the solving field but for the model's source list, which holds the options still
     * available to drag.
     */
    override val dragOptions: StateFlow<List<GapAnswer>> = model
        .flatMapLatest { model ->
            model.sourceList
        }
        .stateIn(
            scope = viewModelScope,
            started = sharingStarted,
            initialValue = emptyList()
        )
    
    // Emits the exercise id once every potential answer of the current exercise is in the solving field
    override val exerciseIdIfFilled: StateFlow<Long?> = combine(
        exercise.filterNotNull(),
        itemsInSolvingField
    ) { exercise, itemsInSolvingField ->
        val isFilled = itemsInSolvingField.size == (this.exercise.value?.potentialAnswers ?: emptyList()).size
        
        // With four potential answers, three items give null and four give the id. The count comes
        // from this.exercise.value rather than the combined exercise, and only sizes are compared,
        // not which items sit in the field.
        if (isFilled) {
            exercise.id
        } else {
            null
        }
    }.stateIn(
        scope = viewModelScope,
        started = sharingStarted,
        initialValue = null
    )
    
    /**
     * Suspends until the first non-null exercise arrives and returns its audio, which may itself
     * be null.
     */
    override suspend fun loadAudio(): Audio? = exercise.filterNotNull().first().audio
    
    override fun onDragAndDropEvent(event: DragAndDropEvent) {
        viewModelScope.launch {
            // A null evaluation means the exercise has not been checked yet, so edits are allowed.
            // Any other result except LinkedText freezes the field.
            val evaluation = evaluation.first()
            if (evaluation != null && evaluation !is ExerciseResult.LinkedText) {
                return@launch
            }
            
            // Suspends until a model exists, so events sent before the exercise loads are delayed
            // rather than lost.
            val model = model.first()
            
            when (event) {
                is DragAndDropEvent.SetSelectedIndex -> {
                    model.setSelectedIndex(
                        index = event.index,
                        selected = event.selected
                    )
                }
                is DragAndDropEvent.AddPlaceholder -> {
                    model.addPlaceholder(event.index)
                }
                is DragAndDropEvent.MoveTargetItem -> {
                    model.moveTargetItem(
                        fromIndex = event.from,
                        toIndex = event.to
                    )
                }
                is DragAndDropEvent.ConfirmPlaceholders -> {
                    model.confirmPlaceholders()
                }
                is DragAndDropEvent.RemovePlaceholders -> {
                    model.removePlaceholders()
                }
                is DragAndDropEvent.SelectSourceItem -> {
                    model.selectSourceItem(event.index)
                    // Only selecting a source item and removing a target item give click feedback.
                    vibrator.vibrate(VibrationType.CLICK)
                }
                is DragAndDropEvent.RemoveTargetItem -> {
                    model.removeTargetItem(event.index)
                    vibrator.vibrate(VibrationType.CLICK)
                }
                is DragAndDropEvent.ChangePlaceholderPosition -> {
                    // Throttles placeholder moves. While the previous job is still inside its 300
                    // ms delay, new position events are dropped, not queued.
                    if (changePlaceholderJob == null || changePlaceholderJob!!.isCompleted) {
                        changePlaceholderJob = viewModelScope.launch {
                            model.changePlaceholderPosition(
                                sourceIndex = event.from,
                                targetIndex = event.to
                            )
                            // A new position change is accepted only after this delay has passed
                            delay(300)
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Holds the last accepted placeholder move job and is null until the first move.
     */
    private var changePlaceholderJob: Job? = null
    
    override fun onEvaluationRequested() {
        // Audio is reset before the answer is checked.
        audioPlayerViewModel.resetAudio()
        
        viewModelScope.launch(coroutineContext) {
            // Waits until all three inputs have values and the field is non-empty. Answers are
            // keyed by position, so items [A, B] become {0: A, 1: B}, each flagged false.
            combine(
                lessonId.filterNotNull(),
                exercise.filterNotNull(),
                itemsInSolvingField.filter { it.isNotEmpty() }
            ) { lessonId, exercise, itemsInSolvingField ->
                ExerciseWithGapsSolution(
                    lessonId = lessonId,
                    exerciseId = exercise.id,
                    sessionId = exercise.sessionId,
                    gapAnswers = itemsInSolvingField
                        .mapIndexed { index, i ->
                            index.toLong() to GapAnswer(i.text, i.id, false)
                        }
                        .toMap()
                )
            }
                .distinctUntilChanged()
                .flatMapLatest {
                    // When a new distinct solution arrives, flatMapLatest cancels the evaluation
                    // still in flight. Because collection keeps running, later changes to the
                    // field are evaluated again.
                    exerciseRepository.evaluate(it)
                }
                .map<GapsEvaluation, ExerciseResult<GapsEvaluation>> {
                    ExerciseResult.Success(it)
                }
                .onStart {
                    // Loading(0) is published before any repository result arrives.
                    emit(ExerciseResult.Loading(0))
                }
                .handleErrors()
                .collect {
                    // Every result, including Loading and handled errors, replaces the evaluation
                    // state that gates onDragAndDropEvent.
                    mutableEvaluation.value = it
    
                    if (it is ExerciseResult.Success) {
                        val model = model.first()
                        val isCorrect = it.data.isCorrect
                        // All items get a single state taken from the overall isCorrect, not a
                        // state for each gap.
                        model.setItemState(
                            if (isCorrect) ItemState.CORRECT else ItemState.INCORRECT
                        )
                        vibrator.vibrate(if (isCorrect) VibrationType.SUCCESS else VibrationType.ERROR)
                    }
                }
        }
    }
}
