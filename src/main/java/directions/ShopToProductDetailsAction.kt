/*
 * Navigation directions to a product's details. They carry the Product under the key "product",
 * which bundleOf accepts only if Product is a type a Bundle can hold.
 */
package directions

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.belriria.student.R
import com.belriria.student.model.billing.Product

/** From the shop to a product's details. */
data class ShopToProductDetailsAction(val product: Product) : NavDirections {
    override fun getActionId(): Int = R.id.a_dest_shop_to_product_details
    override fun getArguments(): Bundle = bundleOf("product" to product)
}
