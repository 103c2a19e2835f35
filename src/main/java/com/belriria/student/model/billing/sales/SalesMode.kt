package com.belriria.student.model.billing.sales

import java.io.Serializable

/** How the sales screen gets its offer: fetched for the place in the app that opened it. */
sealed class SalesMode : Serializable {
    data class FetchByPosition(val position: SalesPosition) : SalesMode()
}
