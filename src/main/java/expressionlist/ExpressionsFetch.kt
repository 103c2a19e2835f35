/*
 * Loads one page of expressions for the current screen type and appends it to the view model's
 * list. It waits for the first non-null screen type and reads the current page number and list. It
 * then fetches that page and updates the list, category, availability, paging state and page
 * counter.
 */
package expressionlist

import com.belriria.student.feature.dashboard.practice.expression_list.parent.ExpressionListType
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import paging.PagingState

internal fun ExpressionListViewModelImpl.getExpressions() {
    viewModelScope.launch {
        screenType.filterNotNull().first().let { listType ->
            val pageNumber = page.first()
            val currentExpressions = expressions.first()

            expressionRepository.fetchPage(
                listType,
                pageNumber
            ).onStart {
                // Only when the list is still empty does the screen get its empty state and a
                // reload flag; later pages skip this.
                if (currentExpressions.isEmpty()) {
                    actions.send(ExpressionListAction.ListEmpty)
                    isReloading.value = true
                }
            }
                // On error, the retry starts the whole fetch again
                .handleErrors {
                    retry("getExpressions") { getExpressions() }
                }
                .collect { page ->
                    actions.send(ExpressionListAction.PageLoaded)

                    expressions.value = expressions.value + page.items
                    expressionCategory.value = (listType as? ExpressionListType.Category)?.category
                    lessonAvailabilityStatus.value = page.availabilityStatus

                    if (!page.isLastPage) {
                        pagingState.value = PagingState.IDLE
                        // pageNumber was read before the fetch, so loading page 2 moves the
                        // counter to 3.
                        this@getExpressions.page.value = pageNumber + 1

                    } else {
                        pagingState.value = PagingState.LAST_PAGE_LOADED
                    }

                    isReloading.value = false
                }
        }
    }
}
