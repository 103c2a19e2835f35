package com.belriria.student.feature.billing.parent

import com.belriria.student.feature.billing.info.InfoType
import com.belriria.student.model.billing.sales.SalesMode
import java.io.Serializable

/** The screen the shop activity opens on. */
sealed class ShopActivityStartDestination : Serializable {
    data class Sales(val salesMode: SalesMode) : ShopActivityStartDestination()

    data class Info(val infoType: InfoType) : ShopActivityStartDestination()

    companion object {
        const val KEY = "shopActivityStartDestination"
    }
}
