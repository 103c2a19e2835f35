package com.belriria.student.model.billing.sales

import java.io.Serializable

/** What the sales screen shows: an offer already fetched, or the offer of a sales position. */
sealed class SalesMode : Serializable {
    data class Preloaded(val salesInfo: SalesInfo) : SalesMode()

    data class FetchByPosition(val position: SalesPosition) : SalesMode()
}
