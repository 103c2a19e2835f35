package lesson

import api.PracticeLessonApi
import api.body
import com.belriria.student.feature.dashboard.practice.practice_lessons.PracticeLessonsType
import javax.inject.Inject
import user.UserRepository

/** The practice lessons (grammar and conversation) from the backend, sent with the user's session token. */
class PracticeLessonRepository @Inject constructor(
    private val userRepository: UserRepository,
    private val practiceLessonApi: PracticeLessonApi,
) {
    suspend fun searchPracticeLessons(type: PracticeLessonsType, searchText: String, page: Int, pageSize: Int): List<Lesson> =
        practiceLessonApi.searchPracticeLessons(userRepository.getUser().token, type.value, searchText, page, pageSize).body()
}
