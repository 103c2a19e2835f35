/*
 * Loads one assignments tab once its arguments arrive. The arguments and a retry counter drive a
 * load of the class's assignments, which are then kept to the open or closed ones and sorted by
 * due date. A failed load offers a retry that bumps the counter and reloads. The empty notice
 * changes only when the screen reports that the list is shown.
 */
package com.belriria.student.feature.classroom.assignments

import androidx.lifecycle.viewModelScope
import app.classroom.Assignment
import app.classroom.ClassroomRepository
import base.BaseViewModel
import com.belriria.student.model.classroom.AssignmentsType
import crashlytics.CrashlyticsLogger
import datetime.DateTimeProvider
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import navargs.AssignmentsFragmentArgs
import user.UserRepository

/** An assignment is open until the end of its due date, on the device's calendar; closed after. */
@OptIn(ExperimentalCoroutinesApi::class)
class AssignmentsViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    private val classroomRepository: ClassroomRepository,
    private val dateTimeProvider: DateTimeProvider,
) : BaseViewModel(crashlytics, userRepository), AssignmentsViewModel {

    /**
     * Null until setArguments; filterNotNull holds back every load until then.
     */
    private val args = MutableStateFlow<AssignmentsFragmentArgs?>(null)

    /** Counts the retries of a failed load, each of which loads the tab again. */
    private val retries = MutableStateFlow(0)

    /**
     * flatMapLatest cancels a load still running when the arguments or retries change. Sorting the
     * due-date text keeps date order, because LocalDate.parse in isOpen reads only ISO
     * year-month-day text, whose text order matches date order.
     */
    override val assignments = combine(args.filterNotNull(), retries) { args, _ -> args }
        .flatMapLatest { args ->
            classroomRepository.fetchAssignments(args.classroomId, args.language)
                .mapNotNull { it.dataOrThrow() }
                .map { assignments -> assignments.filter { isOpen(it) == (args.type == AssignmentsType.OPEN) }.sortedBy { it.dueDate } }
                .handleErrors { retry("fetchAssignments") { retries.value++ } }
        }
        .stateIn(viewModelScope, sharingStarted, null)

    private val _isEmptyVisible = MutableStateFlow(false)
    override val isEmptyVisible = _isEmptyVisible.asStateFlow()

    override fun setArguments(args: AssignmentsFragmentArgs) {
        this.args.value = args
    }

    override fun onListUpdated() {
        // The notice shows only for a loaded, empty list; a null list, not yet loaded, counts as
        // not empty.
        _isEmptyVisible.value = assignments.value?.isEmpty() == true
    }

    private fun isOpen(assignment: Assignment): Boolean {
        // Today comes from the device's time zone, so an assignment due today stays open until
        // local midnight.
        val today = Instant.ofEpochMilli(dateTimeProvider.now()).atZone(ZoneId.systemDefault()).toLocalDate()
        return !LocalDate.parse(assignment.dueDate).isBefore(today)
    }
}
