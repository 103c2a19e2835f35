package com.belriria.student.testing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import learningtimer.LearningTimerProvider
import timer.CourseState
import timer.LearnTabsState
import timer.TimerState

/** A learning timer that stands still, for tests of view models that don't look at the timer. */
fun standingTimer(): LearningTimerProvider = object : LearningTimerProvider {
    override val learnTabsState = MutableStateFlow(LearnTabsState(0))
    override val courseState = MutableStateFlow(CourseState())
    override val timerState = MutableStateFlow(TimerState(0))
    override fun start(): Flow<TimerState> = emptyFlow()
    override fun onTimerClicked() = Unit
    override fun pauseTimer(): Flow<Unit> = emptyFlow()
}
