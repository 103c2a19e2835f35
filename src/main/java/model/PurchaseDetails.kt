package model

import com.android.billingclient.api.Purchase
import com.belriria.student.model.billing.sales.SalesPosition

/** A store purchase with the price paid, as the backend verifies it, and where it was made. */
data class PurchaseDetails(
    val purchase: Purchase,
    val currencyCode: String,
    val priceAmountMicros: Long,
    val salesPosition: SalesPosition?,
)
