package com.belriria.student.model.billing.sales

import java.io.Serializable

/** How the sales screen gets its offer. */
sealed class SalesMode : Serializable {
    /** The offer the backend makes at the position. */
    data class FetchByPosition(val position: SalesPosition) : SalesMode()
}
