package model

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails

/** The store's answer to a product-details query. */
data class ProductQueryResult(val billingResult: BillingResult, val productDetails: List<ProductDetails>)
