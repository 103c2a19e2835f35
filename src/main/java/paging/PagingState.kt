package paging

/** Where a paged list stands. */
enum class PagingState {
    FIRST_PAGE_NOT_LOADED_YET,
    IDLE,
    LOADING,
    LAST_PAGE_LOADED,
}
