/*
 * What the sales view model asks its screen to do: open a link or info, start a trial or purchase
 * a position, or close.
 */
package sales

import com.belriria.student.feature.billing.info.InfoType
import com.belriria.student.model.billing.sales.SalesPosition

sealed class SalesAction {
    data class OpenUrl(val url: String) : SalesAction()
    data class ShowInfo(val infoType: InfoType) : SalesAction()
    data class StartTrial(val position: SalesPosition) : SalesAction()
    data class Purchase(val position: SalesPosition) : SalesAction()
    data object Close : SalesAction()
}
