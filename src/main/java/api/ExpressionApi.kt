package api

import com.belriria.student.model.learning.expression.Expression
import com.belriria.student.model.practice.ExpressionCategory
import expression.ExpressionPage
import expressionstatistics.ExpressionStatistics
import lesson.Lesson

/**
 * The backend's expression calls, each for the account signed in under the session token.
 */
interface ExpressionApi {
    /**
     * Page [page] (from 1) of the expressions, [pageSize] a page: those of the category when one
     * is given, and only the account's favourites when [isFavourite].
     */
    suspend fun getExpressions(
        token: String?, page: Int, pageSize: Int, categoryId: Long?, isFavourite: Boolean,
    ): ApiResponse<ExpressionPage>

    suspend fun getCategories(token: String?): ApiResponse<List<ExpressionCategory>>

    /** Makes the expression a favourite of the account, or no longer one; answers it as it now is. */
    suspend fun toggleFavourite(token: String?, expressionId: Long): ApiResponse<Expression>

    suspend fun getStatistics(token: String?): ApiResponse<ExpressionStatistics>

    /** The lesson that practises the expressions of a list (chosen as in [getExpressions]), a card each. */
    suspend fun getExpressionLesson(token: String?, categoryId: Long?, isFavourite: Boolean): ApiResponse<Lesson>
}
