package clicks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belriria.student.R
import listitems.EmptyListContentType
import listitems.ListItem
import recycler.MvvmListAdapter

/**
 * The rows of the practice-lessons list ([kind] 1, the only kind this list uses): a lesson shows its
 * title, locked ones marked; an empty list says why; placeholder and loading rows stay blank.
 */
class PracticeLessonItemViews(private val kind: Int) : MvvmListAdapter.ItemViews<ListItem> {
    override fun viewType(item: ListItem) = 0

    override fun create(parent: ViewGroup, viewType: Int): View =
        LayoutInflater.from(parent.context).inflate(R.layout.item_practice_lesson, parent, false)

    override fun bind(view: View, item: ListItem) {
        val title = view as TextView
        val context = view.context
        title.text = when (item) {
            is ListItem.LessonItem -> if (item.isLocked) context.getString(R.string.practice_lesson_locked, item.title) else item.title
            is ListItem.EmptyState -> context.getString(when (item.type) {
                EmptyListContentType.None -> R.string.practice_lessons_search_prompt
                EmptyListContentType.Grammar -> R.string.practice_lessons_no_grammar
                EmptyListContentType.Conversation -> R.string.practice_lessons_no_conversation
            })
            is ListItem.PlaceholderItem, ListItem.LoadingItem -> ""
        }
    }
}
