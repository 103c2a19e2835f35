package paging

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * A [Pager] over [fetch], which answers page `page` (from 1) of [pageSize] items for the load's
 * parameters; a page shorter than [pageSize] is the last.
 */
class ListPager<E>(
    private val pageSize: Int,
    private val fetch: suspend (params: Map<String, Any>, page: Int, pageSize: Int) -> List<E>,
) : Pager<List<E>> {
    private val state = MutableStateFlow(PagingState.FIRST_PAGE_NOT_LOADED_YET)
    private var requests: Channel<Unit>? = null
    private var nextPage = 1

    override fun pagingState(): StateFlow<PagingState> = state.asStateFlow()

    /**
     * Hands over the flow of the list's pages and loads them, the first at once and each next one
     * when asked, for as long as the caller's coroutine runs; when it ends, the flow ends.
     */
    override suspend fun load(scope: CoroutineScope, params: Map<String, Any>, onResult: (Flow<List<E>>) -> Unit) {
        val pages = Channel<List<E>>(Channel.UNLIMITED)
        val requests = Channel<Unit>(Channel.CONFLATED)
        this.requests = requests
        onResult(pages.receiveAsFlow())
        nextPage = 1
        state.value = PagingState.IDLE
        requests.trySend(Unit)
        try {
            for (request in requests) {
                if (state.value != PagingState.IDLE) continue
                state.value = PagingState.LOADING
                val items = fetch(params, nextPage, pageSize)
                nextPage++
                pages.send(items)
                state.value = if (items.size < pageSize) PagingState.LAST_PAGE_LOADED else PagingState.IDLE
            }
        } finally {
            pages.close()
            if (this.requests === requests) {
                this.requests = null
                state.value = PagingState.FIRST_PAGE_NOT_LOADED_YET
            }
        }
    }

    /** Loads the current list again from its first page, into the same flow. */
    override fun refresh() {
        nextPage = 1
        state.value = if (requests != null) PagingState.IDLE else PagingState.FIRST_PAGE_NOT_LOADED_YET
        requests?.trySend(Unit)
    }

    override fun loadNextPage() {
        requests?.trySend(Unit)
    }
}
