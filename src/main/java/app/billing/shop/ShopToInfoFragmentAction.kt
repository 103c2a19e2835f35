/*
 * Describes the move from the shop screen to the info screen. The action id selects the route, and
 * getArguments packs the single InfoType into a Bundle under "infoType". Equality and hashing rest
 * only on infoType, so two actions carrying the same type compare equal.
 */
package app.billing.shop

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.belriria.student.R
import com.belriria.student.feature.billing.info.InfoType
import java.io.Serializable

class ShopToInfoFragmentAction(private val infoType: InfoType) : NavDirections {
    override fun getActionId(): Int = R.id.a_dest_shop_to_info

    /**
     * The returns inside run exit getArguments directly because run is inline.
     */
    override fun getArguments(): Bundle
        = run {
            val bundle = Bundle()
            // Parcelable is checked first, so a type implementing both interfaces is stored with
            // putParcelable.
            if (Parcelable::class.java.isAssignableFrom(InfoType::class.java)) {
                bundle.putParcelable("infoType", infoType as Parcelable)
                return bundle
            } else if (Serializable::class.java.isAssignableFrom(InfoType::class.java)) {
                bundle.putSerializable("infoType", infoType as Serializable)
                return bundle
            } else {
                throw UnsupportedOperationException(InfoType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShopToInfoFragmentAction) return false
        if (infoType != other.infoType) return false
        return true
    }

    /**
     * This uses the same single field as equals, which keeps equal actions hashing alike.
     */
    override fun hashCode(): Int {
        return infoType.hashCode()
    }

    override fun toString(): String {
        return "ActionShopFragmentToInfoFragment(infoType=" + infoType + ")"
    }
}
