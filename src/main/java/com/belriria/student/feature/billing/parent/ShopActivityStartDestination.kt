package com.belriria.student.feature.billing.parent

import com.belriria.student.model.billing.sales.SalesMode
import com.belriria.student.feature.billing.info.InfoType
import java.io.Serializable

/** The screen that the shop activity opens with. */
sealed class ShopActivityStartDestination : Serializable {
    data class Sales(val mode: SalesMode) : ShopActivityStartDestination()

    data object Shop : ShopActivityStartDestination()

    data class Info(val infoType: InfoType) : ShopActivityStartDestination()

    /** What the Pro trial of the sales offer of [mode] gives. */
    data class TrialExplainer(val mode: SalesMode) : ShopActivityStartDestination()

    /** The welcome of a user who has just become Pro. */
    data object ProWelcome : ShopActivityStartDestination()
}
