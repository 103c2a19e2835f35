/*
 * Each method reads the session token from the user repository, then calls the expression API and
 * unwraps the answer with body(). The flow methods do this only when collected, so each collection
 * sends a new request.
 */
package expression

import api.body
import api.ExpressionApi
import com.belriria.student.network.error.BelririaApiError
import javax.inject.Inject
import kotlinx.coroutines.flow.flow
import user.UserRepository

/**
 * The expressions from the backend, each call sent with the signed-in user's session token; an
 * error answer fails the call with a [BelririaApiError].
 */
class ExpressionRepositoryImpl @Inject constructor(
    private val userRepository: UserRepository,
    private val expressionApi: ExpressionApi,
) : ExpressionRepository {

    override fun getPagedExpressions(page: Int, pageSize: Int, expressionCategoryId: Long?, isFavourite: Boolean) = flow {
        emit(expressionApi.getExpressions(token(), page, pageSize, expressionCategoryId, isFavourite).body())
    }

    override fun getExpressionsCategories() = flow { emit(expressionApi.getCategories(token()).body()) }

    override fun toggleFavourite(expressionId: Long, replaceTranslationWithExpression: Boolean, showGlobalLoading: Boolean) = flow {
        val expression = expressionApi.toggleFavourite(token(), expressionId).body()
        // With the flag set, the copy puts the expression's own text in translatedExpression;
        // otherwise the answer passes through unchanged.
        emit(if (replaceTranslationWithExpression) expression.copy(translatedExpression = expression.expression) else expression)
    }

    /**
     * Unlike the other methods, this suspends and sends the request at once, not on collection.
     */
    override suspend fun getExpressionStatistics() = expressionApi.getStatistics(token()).body()

    /**
     * Fetched anew for every request rather than kept.
     */
    private suspend fun token() = userRepository.getUser().token

}
