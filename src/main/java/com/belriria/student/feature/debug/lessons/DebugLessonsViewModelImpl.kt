/*
 * Keeps the debug items for one mode, a single optional selection, and a one-shot channel of
 * navigation commands. loadItemsForMode stores the mode and fills allListItems. typeList combines
 * that list with the selection to flag the selected row. onStartButtonClicked turns the stored
 * mode into an OpenLesson command, so loadItemsForMode must run first.
 */
package com.belriria.student.feature.debug.lessons

import debuglessons.DebugLessonsViewModel
import debuglessons.LessonTypeItem
import androidx.lifecycle.viewModelScope
import com.belriria.student.model.core.DebugLesson
import base.BaseViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import crashlytics.CrashlyticsLogger
import user.UserRepository
import config.AppFlavor
import model.ButtonStyle
import model.DebugExerciseType
import java.util.EnumSet

class DebugLessonsViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    private val flavor: AppFlavor
) : BaseViewModel(crashlytics, userRepository), DebugLessonsViewModel {

    /**
     * 0 lists exercise types and 1 lists debug lessons; any other value gives an empty list and
     * makes the start button throw.
     */
    private var mode = 0

    /**
     * With RENDEZVOUS, send suspends until a collector takes the command, and receiveAsFlow hands
     * each command to just one collector, so a command is not replayed.
     */
    private val _navigationCommand = Channel<LessonNavigationCommand>(Channel.RENDEZVOUS)
    override val navigationCommand: Flow<LessonNavigationCommand> = _navigationCommand.receiveAsFlow()

    private val _selectedItem: MutableStateFlow<ButtonStyle?> = MutableStateFlow(null)
    override val selectedItem: StateFlow<ButtonStyle?> = _selectedItem

    private val allListItems: MutableStateFlow<List<ButtonStyle>> = MutableStateFlow(listOf())
    /**
     * The list is rebuilt whenever either the items or the selection changes; for items [A, B]
     * with B selected, it yields [(false, A), (true, B)].
     */
    override val typeList: StateFlow<List<LessonTypeItem>> = combine(allListItems, selectedItem){ list, selected ->
        list.map { item ->
            LessonTypeItem(selected == item, item)
        }
    }.stateIn(viewModelScope, sharingStarted(), listOf())

    override fun onStartButtonClicked() {
        viewModelScope.launch {
            _navigationCommand.send(
                LessonNavigationCommand.OpenLesson(
                    if (mode == 0) {
                        DebugLesson.EXERCISE_LESSON
                    } else if (mode == 1) {
                        DebugLesson.CHAT_BOT
                    } else {
                        // This throws inside the launched coroutine, not at the caller of
                        // onStartButtonClicked.
                        throw IllegalArgumentException("Please handle other lesson types as well")
                    }
                )
            )
        }
    }

    override fun toggleSelection(item: LessonTypeItem) {
        // Tapping the selected item clears it, and tapping another item replaces it, so at most
        // one item is selected at a time.
        _selectedItem.value = if (item.item == _selectedItem.value) null else item.item
    }

    override fun loadItemsForMode(mode: Int) {
        this.mode = mode
        allListItems.value = if(mode == 0) {
            DebugExerciseType.entries.sortedWith(LessonIdComparator())
        } else if(mode == 1){
            when(flavor) {
                // EnumSet.range includes both ends and follows declaration order, so the list
                // depends on how the enum constants are ordered.
                AppFlavor.STAGE -> EnumSet.range(DebugLesson.CHAT_BOT, DebugLesson.FILL_THE_GAP_SHARED_GRAMMAR).toList()
                AppFlavor.UAT -> EnumSet.range(DebugLesson.CHATBOT_EN_1, DebugLesson.CHATBOT_DE_2).toList()
                else -> emptyList()
            }
        } else emptyList()
    }

    private class LessonIdComparator : Comparator<DebugExerciseType> {
        override fun compare(o1: DebugExerciseType, o2: DebugExerciseType): Int {
            // This sorts exercise types by ascending id instead of declaration order.
            return compareValues(o1.id, o2.id)
        }
    }
}
