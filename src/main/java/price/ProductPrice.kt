package price

/** A price in the store: its currency and its amount in micro units (4.99 is 4990000). */
data class ProductPrice(val currencyCode: String, val priceAmountMicros: Long)
