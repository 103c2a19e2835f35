package app.classroom

import classroom.api.ClassroomResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.last
import result.Result
import result.SuccessResult
import java.io.Serializable

/**
 * A class of the classroom backend: its school's name, its teacher, whether an external (Vertex)
 * class is linked to it, and the code of the language it learns.
 */
data class ClassModel(
    val id: Long, val name: String, val teacher: Teacher, val hasVertexClass: Boolean, val targetLanguageCode: String,
) : Serializable

data class Teacher(val name: String) : Serializable

/** An assignment the teacher set the class, in the class's language, due on [dueDate] (yyyy-MM-dd). */
data class Assignment(val id: Long, val title: String, val dueDate: String)

/** The classes a student is a member of. */
data class ClassroomRawListSectionModel(val classes: List<ClassModel>)

fun ClassroomResponse<List<ClassModel>>.toClassroomRawListSectionModel() = ClassroomRawListSectionModel(data)

/** The class looked up by a join code: the class found, or none. */
sealed interface ClassroomClassResult {
    data class Found(val classroom: ClassModel) : ClassroomClassResult

    object NotFound : ClassroomClassResult

    companion object {
        /** The outcome of a lookup, once it has finished; a failed lookup found nothing. */
        suspend fun of(results: Flow<Result<ClassModel>>): ClassroomClassResult =
            when (val result = results.last()) {
                is SuccessResult -> Found(result.data)
                else -> NotFound
            }
    }
}

/** A request the classroom backend failed, with the failure's message. */
class ServerException(message: String?) : Exception(message)

/** A request that the app's own state rules out. */
class DomainException(message: String) : Exception(message)
