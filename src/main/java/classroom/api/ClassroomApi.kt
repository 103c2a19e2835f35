package classroom.api

import app.classroom.Assignment
import app.classroom.ClassModel
import settings.AppSettings

/**
 * The classroom backend's calls. Each answers its data in a [ClassroomResponse]; an error answer
 * is thrown.
 */
interface ClassroomApi {
    suspend fun fetchClassByCode(classCode: String): ClassroomResponse<ClassModel>

    /** The class's fields, for a student of the class; null otherwise. */
    suspend fun fetchClassroomById(studentId: Long, classroomClassId: String): ClassroomResponse<Map<String, Any>?>

    suspend fun fetchClassById(classId: Long): ClassroomResponse<ClassModel?>

    /** Adds the student, under the name given, to the class of the code at the date given. */
    suspend fun joinClass(
        studentId: Long, classCode: String, studentName: String, webViewInput: String?, classDate: String,
    ): ClassroomResponse<Boolean>

    /** Links the external class of the type to the class. */
    suspend fun addExternalClass(externalId: String, studentId: Int, classId: String, type: String): ClassroomResponse<Boolean>

    /** Removes the student from the class; answers whether the student was a member. */
    suspend fun leaveClass(studentId: Long, classId: String, settings: AppSettings): ClassroomResponse<Boolean>

    /** The classes the student is a member of. */
    suspend fun fetchClassrooms(studentId: Long, userId: Long): ClassroomResponse<List<ClassModel>>

    /** The assignments of the class in the language, for a student of the class. */
    suspend fun fetchAssignments(studentId: Long, classId: Long, language: String): ClassroomResponse<List<Assignment>>
}

/** The classroom backend's answer: the data it sent. */
class ClassroomResponse<out T>(val data: T)
