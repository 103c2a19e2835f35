/*
 * Wraps ClassroomApi calls in cold Flows that report progress as Result values. Most methods emit
 * LoadingResult first, then a SuccessResult holding the response's data. A trailing catch turns
 * any thrown exception into an ErrorResult carrying a ServerException with the original message.
 * Nothing runs until a flow is collected, so timestamps, the current user and the app settings are
 * read at collection time, and each collection repeats the network call. leaveClass and
 * fetchClassrooms have no catch, so their exceptions reach the collector instead.
 */
package app.classroom

import classroom.api.ClassroomApi
import com.belriria.student.model.user.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import result.ErrorResult
import result.LoadingResult
import result.Result
import result.SuccessResult
import settings.AppSettingsRepository
import user.UserRepository
import datetime.DateTimeProvider

/**
 * The four collaborators are only read, and the class keeps no state of its own between calls.
 */
class ClassroomRepositoryImpl(
    private val classroomApi: ClassroomApi,
    private val dateTimeProvider: DateTimeProvider,
    private val appSettingsRepository: AppSettingsRepository,
    private val userRepository: UserRepository
) : ClassroomRepository {
    override fun fetchClassByCode(classCode: String): Flow<Result<ClassModel>> =
        flow {
            emit(LoadingResult())
            emit(
                SuccessResult(classroomApi.fetchClassByCode(classCode).data)
            )
        }.catch { e ->
            emit(ErrorResult(ServerException(e.message)))
        }

    override fun fetchClassroomById(
        classroomClassId: String,
        studentId: Long
    ): Flow<Result<Map<String, Any>>> =
        flow {
            emit(LoadingResult())
            val response =
                classroomApi.fetchClassroomById(studentId, classroomClassId)
            // A null data payload becomes an empty map, so collectors get a SuccessResult rather
            // than a null value.
            emit(SuccessResult(response.data ?: emptyMap()))
        }.catch { e ->
            emit(ErrorResult(ServerException(e.message)))
        }

    override fun fetchClassById(classId: Long): Flow<Result<Boolean>> =
        flow {
            emit(LoadingResult())
            val response = classroomApi.fetchClassById(classId)
            // Both a null data and a null hasVertexClass collapse to false, so a false result
            // cannot tell an absent flag from a false one.
            emit(SuccessResult(response.data?.hasVertexClass ?: false))
        }.catch { e ->
            emit(ErrorResult(ServerException(e.message)))
        }

    override fun joinClass(
        user: User,
        code: String,
        userName: String,
        webViewInput: String?
    ): Flow<Result<Boolean>> =
        flow {
            emit(LoadingResult())
            // classDate comes from dateTimeProvider when the flow is collected, not when joinClass
            // is called.
            val response =
                classroomApi.joinClass(
                    studentId = user.id,
                    classCode = code,
                    studentName = userName,
                    webViewInput = webViewInput,
                    classDate = dateTimeProvider.nowAsIsoDateTime()
                )

            emit(SuccessResult(response.data))
        }.catch { e ->
            emit(ErrorResult(ServerException(e.message)))
        }

    override fun addExternalClass(
        studentId: Int,
        externalId: String,
        classId: String,
        type: String
    ): Flow<Result<Boolean>> =
        flow {
            emit(LoadingResult())
            // The API receives externalId before studentId, which is the reverse of this method's
            // parameter order.
            emit(
                SuccessResult(
                    classroomApi.addExternalClass(
                        externalId,
                        studentId,
                        classId,
                        type
                    ).data
                )
            )
        }.catch { e ->
            emit(ErrorResult(ServerException(e.message)))
        }

    override fun leaveClass(
        classId: String,
        studentId: Long
    ): Flow<Result<Boolean>> =
        flow {
            // Waits for the first non-null value from the settings flow
            val settings = appSettingsRepository.getAppSettings().filterNotNull().first()
            // Only a SuccessResult is emitted, with no LoadingResult before it, and the settings
            // value is passed unchanged as the third API argument.
            emit(
                SuccessResult(
                    classroomApi.leaveClass(
                        studentId,
                        classId,
                        settings
                    ).data
                )
            )
        }

    override fun fetchClassrooms(studentId: Long): Flow<Result<ClassroomRawListSectionModel>> =
        flow {
            emit(LoadingResult())
            val user = userRepository.observeUser().first()
            // This exception is thrown after LoadingResult has already been emitted, and since
            // this flow has no catch, the collector gets an exception instead of an ErrorResult.
            if (user == null) throw DomainException("User not found.")
            val data =
                classroomApi.fetchClassrooms(studentId, user.id)
                    .toClassroomRawListSectionModel()

            emit(SuccessResult(data))
        }

    override fun fetchAssignments(classId: Long, language: String): Flow<Result<List<Assignment>>> =
        flow {
            emit(LoadingResult())
            // getUser() runs inside the flow, so a failure while fetching the user is also turned
            // into an ErrorResult by the catch below.
            emit(SuccessResult(classroomApi.fetchAssignments(userRepository.getUser().id, classId, language).data))
        }.catch { e ->
            emit(ErrorResult(ServerException(e.message)))
        }
}
