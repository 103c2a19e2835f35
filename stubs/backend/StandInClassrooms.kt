// Stand-in for the Belriria classroom backend (classroom.api.ClassroomApi), which can't be reached
// from this machine: it ships two classes, each with its school, teacher and 6-character join code
// (BLR123 and KLM456), keeps the students who join a class by its code and the external classes
// linked to it, and lists and leaves a student's classes; each class learns one language and has its
// assignments with their due dates, which it answers to its students. Error answers are thrown.
package backend

import app.classroom.Assignment
import app.classroom.ClassModel
import app.classroom.Teacher
import classroom.api.ClassroomApi
import classroom.api.ClassroomResponse
import com.belriria.student.network.error.BelririaApiError
import settings.AppSettings
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StandInClassrooms @Inject constructor() : ClassroomApi {
    private class Classroom(
        val id: Long, val code: String, val school: String, val teacher: String, val language: String, val assignments: List<Assignment>,
    ) {
        /** The students' names by student id, with the date each joined. */
        val members = mutableMapOf<Long, Pair<String, String>>()
        /** The types of the linked external classes by external id. */
        val externalClasses = mutableMapOf<String, String>()

        fun toModel() = ClassModel(id, school, Teacher(teacher), externalClasses.isNotEmpty(), language)
    }

    private val classes = listOf(
        Classroom(
            1, "BLR123", "Riverside Secondary School", "Anna Kovács", "en",
            listOf(
                Assignment(11, "Present simple: daily routines", "2024-03-15"),
                Assignment(12, "Irregular verbs, part 1", "2024-04-02"),
                Assignment(13, "Talking about the future", "2099-06-30"),
            ),
        ),
        Classroom(
            2, "KLM456", "Hillside Language School", "Peter Novak", "en",
            listOf(Assignment(21, "Ordering at a restaurant", "2099-01-31")),
        ),
    )

    override suspend fun fetchClassByCode(classCode: String) = synchronized(this) {
        ClassroomResponse(byCode(classCode).toModel())
    }

    override suspend fun fetchClassroomById(studentId: Long, classroomClassId: String) = synchronized(this) {
        ClassroomResponse(
            byId(classroomClassId.toLongOrNull()).takeIf { studentId in it.members }?.let {
                mapOf("id" to it.id, "code" to it.code, "name" to it.school, "teacher" to it.teacher, "studentName" to it.members.getValue(studentId).first)
            }
        )
    }

    override suspend fun fetchClassById(classId: Long) = synchronized(this) {
        ClassroomResponse(classes.firstOrNull { it.id == classId }?.toModel())
    }

    override suspend fun joinClass(studentId: Long, classCode: String, studentName: String, webViewInput: String?, classDate: String) =
        synchronized(this) {
            byCode(classCode).members[studentId] = studentName to classDate
            ClassroomResponse(true)
        }

    override suspend fun addExternalClass(externalId: String, studentId: Int, classId: String, type: String) = synchronized(this) {
        byId(classId.toLongOrNull()).externalClasses[externalId] = type
        ClassroomResponse(true)
    }

    override suspend fun leaveClass(studentId: Long, classId: String, settings: AppSettings) = synchronized(this) {
        ClassroomResponse(byId(classId.toLongOrNull()).members.remove(studentId) != null)
    }

    override suspend fun fetchClassrooms(studentId: Long, userId: Long) = synchronized(this) {
        ClassroomResponse(classes.filter { studentId in it.members }.map { it.toModel() })
    }

    override suspend fun fetchAssignments(studentId: Long, classId: Long, language: String) = synchronized(this) {
        val classroom = byId(classId)
        if (studentId !in classroom.members) throw BelririaApiError(403, "The student is not a member of the class.")
        ClassroomResponse(classroom.assignments.takeIf { classroom.language == language }.orEmpty())
    }

    private fun byCode(code: String) = classes.firstOrNull { it.code == code } ?: throw BelririaApiError(404, "No class has the code $code.")

    private fun byId(id: Long?) = classes.firstOrNull { it.id == id } ?: throw BelririaApiError(404, "No class has the id $id.")
}
