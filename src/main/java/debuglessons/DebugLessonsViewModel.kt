package debuglessons

import base.ScreenViewModel
import com.belriria.student.feature.debug.lessons.LessonNavigationCommand
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import model.ButtonStyle

/**
 * The debug lesson picker: its entries for a mode (0 exercise types, 1 chatbot test lessons), the
 * selected one, which enables the start button, and the command to open it.
 */
interface DebugLessonsViewModel : ScreenViewModel {
    val typeList: StateFlow<List<LessonTypeItem>>
    val selectedItem: StateFlow<ButtonStyle?>
    val navigationCommand: Flow<LessonNavigationCommand>

    fun loadItemsForMode(mode: Int)
    fun toggleSelection(item: LessonTypeItem)
    fun onStartButtonClicked()
}
