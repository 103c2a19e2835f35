package com.belriria.student.model.billing

/** A product of the shop: its id on the backend and in the Play Store, its type and, once the store priced it, its price. */
data class Product(val id: Long, val storeId: String, val type: ProductType, val formattedPrice: String? = null) : java.io.Serializable

enum class ProductType(val isSubscription: Boolean) {
    SUBSCRIPTION(true),
    ONE_TIME(false),
}
