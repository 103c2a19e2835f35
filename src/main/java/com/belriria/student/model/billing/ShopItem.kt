package com.belriria.student.model.billing

/** A row of the shop's list: its header, a product with its price, the option grid, its footer. */
sealed class ShopItem {
    data object Header : ShopItem()

    data class ProductItem(val product: Product?, val price: String?, val isSelected: Boolean) : ShopItem()

    data object OptionGrid : ShopItem()

    data object Footer : ShopItem()
}
