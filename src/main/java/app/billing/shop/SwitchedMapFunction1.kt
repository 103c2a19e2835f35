package app.billing.shop

import com.belriria.student.model.billing.ShopItem

// Runs one of several single-argument callbacks that need no captured target.
class SwitchedMapFunction1(val kind: Int) : (Any?) -> Any? {
    override fun invoke(n: Any?): Any? =
        when (kind) {
            else -> {
                // Maps a shop item to its view type.
                val value = n as ShopItem
                // No else branch is needed because every ShopItem subtype is listed. A new subtype
                // will not compile until it is mapped. These values must stay within the 0–3 types
                // the shop holder factory accepts.
                when (value) {
                    is ShopItem.Header -> 0
                    is ShopItem.Footer -> 3
                    is ShopItem.OptionGrid -> 2
                    is ShopItem.ProductItem -> 1
                }
            }
        }
}
