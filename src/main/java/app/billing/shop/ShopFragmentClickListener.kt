package app.billing.shop

import android.view.View
import com.belriria.student.feature.billing.shop.ShopFragment

/** The shop's toolbar navigation button (kind 0): closes the shop. */
class ShopFragmentClickListener(private val fragment: ShopFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            else -> fragment.viewModel.onClose()
        }
    }
}
