package com.belriria.student.feature.classroom.class_list

import androidx.lifecycle.viewModelScope
import app.classroom.ClassroomRepository
import base.BaseViewModel
import crashlytics.CrashlyticsLogger
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import user.UserRepository

/** The signed-in learner's classes from the classroom backend; a failed load is offered again. */
@OptIn(ExperimentalCoroutinesApi::class)
class ClassroomClassListViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    private val classroomRepository: ClassroomRepository,
) : BaseViewModel(crashlytics, userRepository), ClassroomClassListViewModel {

    /** Counts the retries of a failed load, each of which loads the list again. */
    private val retries = MutableStateFlow(0)

    override val items = retries
        .flatMapLatest { userRepository.observeUser().filterNotNull() }
        .flatMapLatest { user ->
            classroomRepository.fetchClassrooms(user.id)
                .mapNotNull { it.dataOrThrow() }
                .map { section ->
                    if (section.classes.isEmpty()) listOf(ClassListItem.Placeholder)
                    else section.classes.map { ClassListItem.ClassRow(it) } + ClassListItem.Footer(section.classes.size)
                }
                .handleErrors { retry("fetchClassrooms") { retries.value++ } }
        }
        // Loaded anew each time the list shows again, as after a class left in its classroom.
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
}
