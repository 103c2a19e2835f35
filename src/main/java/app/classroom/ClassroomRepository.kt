package app.classroom

import com.belriria.student.model.user.User
import kotlinx.coroutines.flow.Flow
import result.Result

/**
 * The classes of the classroom backend: looked up by join code or id, joined, linked to an
 * external class, left and listed for a student.
 */
interface ClassroomRepository {
    fun fetchClassByCode(classCode: String): Flow<Result<ClassModel>>

    fun fetchClassroomById(classroomClassId: String, studentId: Long): Flow<Result<Map<String, Any>>>

    /** Whether the class has an external (Vertex) class linked to it. */
    fun fetchClassById(classId: Long): Flow<Result<Boolean>>

    /** Joins the user, under the name given, to the class of the code. */
    fun joinClass(user: User, classCode: String, firstName: String, invitationToken: String?): Flow<Result<Boolean>>

    fun addExternalClass(studentId: Int, externalId: String, classId: String, type: String): Flow<Result<Boolean>>

    fun leaveClass(classId: String, studentId: Long): Flow<Result<Boolean>>

    fun fetchClassrooms(studentId: Long): Flow<Result<ClassroomRawListSectionModel>>

    /** The signed-in student's assignments of the class in the language. */
    fun fetchAssignments(classId: Long, language: String): Flow<Result<List<Assignment>>>
}
