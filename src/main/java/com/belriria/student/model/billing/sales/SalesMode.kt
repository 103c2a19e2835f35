package com.belriria.student.model.billing.sales

import java.io.Serializable

/** How the sales screen gets its offer: given with it, or fetched for a sales position. */
sealed class SalesMode : Serializable {
    data class Preloaded(val salesInfo: SalesInfo) : SalesMode()

    data class FetchByPosition(val position: SalesPosition) : SalesMode()
}
