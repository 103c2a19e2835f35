/*
 * Fetches lessons, tests, expression lessons, lesson progress and lesson results from the backend.
 * Each call first reads the current user's session token from UserRepository, then calls LessonApi
 * or ExpressionApi and unwraps the answer with body().
 */
package lesson

import api.ExpressionApi
import api.LessonApi
import api.body
import com.belriria.student.feature.dashboard.learning.lesson.lesson_summary.LessonResultSummary
import com.belriria.student.model.core.LessonType
import com.belriria.student.feature.dashboard.practice.expression_list.parent.ExpressionListType
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import user.UserRepository

/**
 * The course's lessons from the backend; an error answer fails the call with a
 * [com.belriria.student.network.error.BelririaApiError].
 */
class LessonRepositoryImpl @Inject constructor(
    private val userRepository: UserRepository,
    private val lessonApi: LessonApi,
    private val expressionApi: ExpressionApi,
) : LessonRepository {
    /**
     * Unlike the other calls, this one takes the token from the first value of the observed user,
     * so a null token is sent when no user is there yet.
     */
    override suspend fun getLesson(id: Long): Lesson = lessonApi.getLesson(userRepository.observeUser().first()?.token, id).body()

    /**
     * The level is passed through as given; LessonSharedViewModelImpl passes the user's current
     * level for placement and level tests.
     */
    override suspend fun getTest(type: LessonType, level: Int): Lesson = lessonApi.getTest(userRepository.getUser().token, type, level).body()

    /** A category's list practises its category, the favourite list the user's favourites, the others all expressions. */
    override suspend fun getExpressionLesson(listType: ExpressionListType): Lesson = expressionApi.getExpressionLesson(
        userRepository.getUser().token, (listType as? ExpressionListType.Category)?.category?.id, listType == ExpressionListType.Favourite,
    ).body()

    override suspend fun getLessonProgress(id: Long): LessonProgress =
        lessonApi.getLessonProgress(userRepository.getUser().token, id).body()

    /**
     * The returned summary is what LessonSharedViewModelImpl.finishLesson sends to its result
     * screen.
     */
    override suspend fun finishLesson(id: Long): LessonResultSummary =
        lessonApi.finishLesson(userRepository.getUser().token, id).body()
}
