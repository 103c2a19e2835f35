// Stand-in for Robinhood's Ticker view (com.robinhood.ticker:ticker), which no registry reachable
// here serves: it shows its text at once, without the ticking animation.
package com.robinhood.ticker

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class TickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs)
