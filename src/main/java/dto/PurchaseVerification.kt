package dto

/** A Play Store purchase, as the backend checks it with the store. */
data class PurchaseVerification(
    val purchaseTime: Long,
    val orderId: String?,
    val packageName: String,
    val productId: String,
    val purchaseToken: String,
)
