package handlers

import listitems.ListItem
import com.belriria.student.feature.dashboard.practice.practice_lessons.PracticeLessonsFragment

/** A tap on a row of the practice-lessons list. [kind] is the click handler's kind; this screen uses 2. */
class LessonsClickHandler(private val fragment: PracticeLessonsFragment, private val kind: Int) : (ListItem) -> Unit {
    override fun invoke(item: ListItem) = fragment.viewModel.onItemClicked(item)
}
