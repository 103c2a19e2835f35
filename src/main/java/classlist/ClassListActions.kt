package classlist

import app.classroom.ClassModel
import com.belriria.student.feature.classroom.class_list.ClassroomClassListFragment

/** A class of the class list was tapped (kind 0): its classroom opens. */
class ClassListActions(private val fragment: ClassroomClassListFragment, private val kind: Int) : (ClassModel) -> Unit {
    override fun invoke(classroom: ClassModel) = fragment.openClassroom(classroom)
}
