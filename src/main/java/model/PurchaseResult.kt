package model

/** What the store reported after its purchase screen: a purchase, or none. */
sealed class PurchaseResult {
    data class Purchased(val purchaseDetails: PurchaseDetails) : PurchaseResult()

    data object Empty : PurchaseResult()
}
