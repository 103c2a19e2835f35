package paging

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Loads a list page by page: [load] starts a list for the given parameters and hands over the flow
 * of its pages, [loadNextPage] asks for the next one, [refresh] starts again from the first page.
 */
interface Pager<T> {
    fun pagingState(): StateFlow<PagingState>

    suspend fun load(scope: CoroutineScope, params: Map<String, Any>, onResult: (Flow<T>) -> Unit)

    fun refresh()

    fun loadNextPage()
}
