package com.belriria.student.feature.dashboard.learning.exercise.common

import android.os.Bundle
import android.view.View
import base.ScreenViewModel
import com.belriria.student.architecture.base.BaseFragment
import exercise.BaseExerciseViewModel
import lesson.LessonItem
import lesson.shared.LessonSharedViewModel

/**
 * Base of an exercise type's screen in the lesson item container: hands the exercise shown to the
 * screen's view model, and that view model to the lesson, whose validation sheet checks it.
 * [startOffset] and [endOffset] bound the part of the exercise's recording that it plays.
 */
abstract class BaseExerciseFragment<VM> : BaseFragment() where VM : ScreenViewModel, VM : BaseExerciseViewModel<*, *> {

    abstract override val viewModel: VM

    abstract val exerciseViewModel: VM

    abstract var sharedViewModel: LessonSharedViewModel

    open val startOffset: Long get() = 0L

    open val endOffset: Long get() = 0L

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val item = sharedViewModel.currentItem.value as? LessonItem.ExerciseItem
        exerciseViewModel.setExercise(sharedViewModel.lesson.value?.id ?: -1L, item?.exercise)
        sharedViewModel.setExerciseViewModel(exerciseViewModel)
    }
}
