/*
 * Rebuilds the shop screen's navigation arguments from a Bundle, keeping the constructor defaults
 * of false and null for any key that is absent.
 */
package app.billing.shop

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.belriria.student.model.billing.sales.SalesPosition
import java.io.Serializable
import util.SafeArgsHelper

data class ShopFragmentArgs(
    val isBackButtonEnabled: Boolean = false,
    val salesPosition: SalesPosition? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ShopFragmentArgs {
            var isBackButtonEnabled = false
            if (SafeArgsHelper.containsKey(bundle, "bundle", ShopFragmentArgs::class.java, "isBackButtonEnabled")) {
                isBackButtonEnabled = bundle.getBoolean("isBackButtonEnabled")
            }
            var salesPosition: SalesPosition? = null
            if (bundle.containsKey("salesPosition")) {
                // This reflection test depends only on SalesPosition's class, so its outcome is
                // the same for every bundle and the exception below either always or never
                // happens.
                if (Parcelable::class.java.isAssignableFrom(SalesPosition::class.java) || Serializable::class.java.isAssignableFrom(SalesPosition::class.java)) {
                    // get returns the stored value untyped, and the cast to a nullable type lets a
                    // key stored with a null value yield a null position.
                    salesPosition = bundle.get("salesPosition") as SalesPosition?
                } else {
                    throw UnsupportedOperationException(
                        SalesPosition::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            }
            return ShopFragmentArgs(isBackButtonEnabled, salesPosition)
        }
    }
}
