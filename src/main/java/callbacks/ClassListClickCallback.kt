package callbacks

import com.belriria.student.feature.classroom.class_list.ClassListItem
import com.belriria.student.feature.classroom.class_list.ClassroomClassListFragment

/** A tap on a row of the class list (kind 1), handed the row's item: a class's row opens its classroom, the placeholder or the footer the join sheet. */
class ClassListClickCallback(private val fragment: ClassroomClassListFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(item: Any?) {
        if (item is ClassListItem.ClassRow) fragment.openClassroom(item.classroom) else fragment.openJoinSheet()
    }
}
