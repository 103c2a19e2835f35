package ticker

import androidx.core.content.res.ResourcesCompat
import com.robinhood.ticker.TickerView

/** Shows the ticker's digits in the font [fontRes]. */
fun TickerView.applyTickerFont(fontRes: Int) {
    ResourcesCompat.getFont(context, fontRes)?.let { typeface = it }
}
