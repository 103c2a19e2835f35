package formatter

import java.text.NumberFormat
import java.util.Currency
import javax.inject.Inject

/** Formats store prices (in micro units) in their currency for the user's locale. */
class PriceAdapter @Inject constructor() {
    fun formatPrice(currencyCode: String, priceAmountMicros: Long): String =
        format(currencyCode, priceAmountMicros / MICROS)

    /** The price of [months] months spread over one month. */
    fun formatPricePerMonth(months: Int, currencyCode: String, priceAmountMicros: Long): String =
        format(currencyCode, priceAmountMicros / MICROS / months)

    /** The price before the discount: the original monthly price for all [months] months. */
    fun formatPriceBeforeDiscount(months: Int, currencyCode: String, originalPriceMicros: Long): String =
        format(currencyCode, originalPriceMicros / MICROS * months)

    private fun format(currencyCode: String, amount: Double): String =
        NumberFormat.getCurrencyInstance().apply { currency = Currency.getInstance(currencyCode) }.format(amount)

    private companion object {
        const val MICROS = 1E06
    }
}
