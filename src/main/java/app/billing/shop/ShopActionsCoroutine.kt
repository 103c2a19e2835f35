/*
 * Suspends while collecting the shop view model's actions flow, handing each emitted event to one
 * ShopActionCollector made for this fragment.
 */
package app.billing.shop

import com.belriria.student.feature.billing.shop.ShopFragment
import kotlinx.coroutines.CoroutineScope

class ShopActionsCoroutine(
    private val fragment: ShopFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.actions.collect(ShopActionCollector(fragment))
    }
}
