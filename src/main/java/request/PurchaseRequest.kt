package request

import dto.PurchaseVerification

/** A purchase sent for verification, with the price paid and the id of the sales position it was made at. */
data class PurchaseRequest(
    val verification: PurchaseVerification,
    val currencyCode: String,
    val price: Double,
    val salesPositionId: Int,
)
