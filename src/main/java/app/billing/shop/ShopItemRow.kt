package app.billing.shop

import com.belriria.student.model.billing.ShopItem

/** A row of the shop's list and the item it shows; FragmentClickListener kind 0 reads it. */
class ShopItemRow(private val item: ShopItem) {
    fun item(): ShopItem = item
}
