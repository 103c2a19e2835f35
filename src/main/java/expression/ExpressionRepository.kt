package expression

import com.belriria.student.feature.dashboard.practice.expression_list.parent.ExpressionListType
import com.belriria.student.model.learning.expression.Expression
import com.belriria.student.model.practice.ExpressionCategory
import expressionstatistics.ExpressionStatistics
import kotlinx.coroutines.flow.Flow

/**
 * The practice area's expressions for the signed-in user: the lists, page by page, the
 * categories, the user's favourites and the statistics.
 */
interface ExpressionRepository {
    /**
     * Page [page] (from 1) of the expressions, [pageSize] a page: those of the category when one
     * is given, and only the user's favourites when [isFavourite].
     */
    fun getPagedExpressions(page: Int, pageSize: Int, expressionCategoryId: Long?, isFavourite: Boolean): Flow<ExpressionPage>

    /**
     * Page [page] (from 0) of the [listType] list, 20 a page: a category list pages through its
     * category, the favourite list through the user's favourites.
     */
    fun fetchPage(listType: ExpressionListType, page: Int): Flow<ExpressionPage> = getPagedExpressions(
        page + 1, 20, (listType as? ExpressionListType.Category)?.category?.id, listType == ExpressionListType.Favourite,
    )

    fun getExpressionsCategories(): Flow<List<ExpressionCategory>>

    /**
     * Makes the expression a favourite of the user, or no longer one, and emits it as it now is;
     * with [replaceTranslationWithExpression], its translation is replaced with the expression
     * itself, as the exercise that hides the translation shows it. [showGlobalLoading] is whether
     * a global loading indicator should show during the call; the app has none for repository
     * calls, so it changes nothing.
     */
    fun toggleFavourite(
        expressionId: Long, replaceTranslationWithExpression: Boolean = false, showGlobalLoading: Boolean = true,
    ): Flow<Expression>

    suspend fun getExpressionStatistics(): ExpressionStatistics
}
