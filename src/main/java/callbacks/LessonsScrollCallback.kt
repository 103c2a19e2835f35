package callbacks

import androidx.recyclerview.widget.RecyclerView
import com.belriria.student.feature.dashboard.practice.practice_lessons.PracticeLessonsFragment

/**
 * The practice-lessons list's scrolls: whether it is at its bottom, and at the bottom the next page.
 * [kind] is the list callback's kind; this screen's list uses 1.
 */
class LessonsScrollCallback(private val fragment: PracticeLessonsFragment, private val kind: Int) : (RecyclerView) -> Unit {
    override fun invoke(recyclerView: RecyclerView) {
        val atBottom = !recyclerView.canScrollVertically(1)
        fragment.viewModel.setScrolledToBottom(atBottom)
        if (atBottom) fragment.viewModel.onListEndReached()
    }
}
