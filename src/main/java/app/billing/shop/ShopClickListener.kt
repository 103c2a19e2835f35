package app.billing.shop

import android.view.View
import app.recycler.BindingViewHolder
import bindings.ShopItemBinding
import com.belriria.student.feature.billing.shop.ShopFragment

/** A product row's button (kind 0): selects the row's product in the shop. */
class ShopClickListener(private val fragment: ShopFragment, private val holder: BindingViewHolder<*>, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        FragmentClickListener(fragment, holder.binding as ShopItemBinding, 0).onClick(view)
    }
}
