package purchase

/** A product whose price is asked from the store. */
data class ProductQuery(val productId: String, val isSubscription: Boolean)
