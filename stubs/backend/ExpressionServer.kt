// Stand-in for the Belriria backend's expression calls (api.ExpressionApi), which can't be reached
// from this machine: it ships three categories of English expressions with their Hungarian
// translations, the first category free and the others Pro content, and keeps each account's
// favourites in memory; it makes a list's expressions a lesson, a card each. Every expression's
// recording is the shipped standin_listening. It keeps no learning record, so no expression has
// turned active yet.
package backend

import translation.ExpressionStatus
import api.ApiError
import api.ApiResponse
import api.ExpressionApi
import com.belriria.student.model.learning.exercise.Audio
import com.belriria.student.model.learning.expression.Expression
import com.belriria.student.model.practice.ExpressionCategory
import com.belriria.student.model.user.User
import expression.ExpressionPage
import expressionstatistics.ExpressionStatistics
import javax.inject.Inject
import javax.inject.Singleton
import com.belriria.student.model.core.LessonType
import lesson.Lesson
import lesson.LessonAvailabilityStatus
import lesson.LessonItem

@Singleton
class ExpressionServer @Inject constructor(private val accounts: StandInServer) : ExpressionApi {
    private class Entry(val id: Long, val categoryId: Long, val text: String, val translation: String)

    private val categories = listOf(
        ExpressionCategory(1, "Greetings"), ExpressionCategory(2, "At the restaurant"), ExpressionCategory(3, "Travel"),
    )
    private val freeCategoryIds = setOf(1L)
    private val entries = listOf(
        Entry(1, 1, "Good morning", "Jó reggelt"),
        Entry(2, 1, "How are you?", "Hogy vagy?"),
        Entry(3, 1, "Nice to meet you", "Örülök, hogy megismerhetlek"),
        Entry(4, 1, "See you later", "Később találkozunk"),
        Entry(5, 2, "A table for two, please", "Egy asztalt két személyre, kérem"),
        Entry(6, 2, "Could I see the menu?", "Megnézhetném az étlapot?"),
        Entry(7, 2, "The bill, please", "A számlát, kérem"),
        Entry(8, 2, "I'm allergic to nuts", "Allergiás vagyok a diófélékre"),
        Entry(9, 3, "Where is the station?", "Hol van az állomás?"),
        Entry(10, 3, "A return ticket, please", "Egy retúrjegyet kérek"),
        Entry(11, 3, "How long does it take?", "Mennyi ideig tart?"),
        Entry(12, 3, "I've lost my luggage", "Elvesztettem a csomagomat"),
    )
    /** Favourite expression ids by account id. */
    private val favourites = mutableMapOf<Long, MutableSet<Long>>()

    override suspend fun getExpressions(
        token: String?, page: Int, pageSize: Int, categoryId: Long?, isFavourite: Boolean,
    ): ApiResponse<ExpressionPage> = accounts.withAccount(token) { user ->
        val list = entriesOf(user, categoryId, isFavourite)
        val pages = list.chunked(pageSize)
        val items = pages.getOrElse(page - 1) { emptyList() }.map { it.toExpression(user) }
        ApiResponse(ExpressionPage(items, page >= pages.size, availability(user, list)))
    }

    override suspend fun getCategories(token: String?): ApiResponse<List<ExpressionCategory>> =
        accounts.withAccount(token) { ApiResponse(categories) }

    override suspend fun toggleFavourite(token: String?, expressionId: Long): ApiResponse<Expression> =
        accounts.withAccount(token) { user ->
            val entry = entries.find { it.id == expressionId }
                ?: return@withAccount ApiResponse(null, ApiError(404, "No such expression."))
            favouritesOf(user).run { if (!remove(expressionId)) add(expressionId) }
            ApiResponse(entry.toExpression(user))
        }

    /** No expression is active yet, so the passive lesson, which practises all categories, has made no progress. */
    override suspend fun getStatistics(token: String?): ApiResponse<ExpressionStatistics> =
        accounts.withAccount(token) { user ->
            val favourite = favouritesOf(user).size
            ApiResponse(ExpressionStatistics(entries.size, 0, favourite, availability(user, entries), 0f, null, categories))
        }

    /** A lesson of Pro content is for Pro accounts only, and a list with no expressions makes none. */
    override suspend fun getExpressionLesson(token: String?, categoryId: Long?, isFavourite: Boolean): ApiResponse<Lesson> =
        accounts.withAccount(token) { user ->
            val list = entriesOf(user, categoryId, isFavourite)
            when {
                list.isEmpty() -> ApiResponse(null, ApiError(404, "No expressions to practise."))
                availability(user, list) == LessonAvailabilityStatus.LOCKED -> ApiResponse(null, ApiError(403, "Pro content."))
                else -> ApiResponse(Lesson(0, categories.find { it.id == categoryId }?.name ?: "Expressions", list.map { LessonItem.ExpressionItem(it.toExpression(user)) }, LessonType.EXPRESSION_EXERCISE))
            }
        }

    /** The expressions of the category when one is given, and only the account's favourites when [isFavourite]. */
    private fun entriesOf(user: User, categoryId: Long?, isFavourite: Boolean) =
        entries.filter { (categoryId == null || it.categoryId == categoryId) && (!isFavourite || it.id in favouritesOf(user)) }

    private fun favouritesOf(user: User) = favourites.getOrPut(user.id) { mutableSetOf() }

    /** A lesson of the expressions may start for Pro accounts, and for others while all of them are free. */
    private fun availability(user: User, list: List<Entry>) =
        if (user.isPro || list.all { it.categoryId in freeCategoryIds }) LessonAvailabilityStatus.AVAILABLE
        else LessonAvailabilityStatus.LOCKED

    /** With no learning record kept, every expression is still passive; each plays the shipped recording (the raw resource standin_listening). */
    private fun Entry.toExpression(user: User) = Expression(id, text, translation, id in favouritesOf(user), ExpressionStatus.PASSIVE,
        Audio(StandInExercises.resource("raw", "standin_listening")))
}
