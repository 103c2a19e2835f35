// Stand-in for Robinhood's Ticker (com.robinhood.ticker:ticker), which no registry reachable here
// serves: it shows its text at once, as the real view does once its scrolling animation ends.
package com.robinhood.ticker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

class TickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, resources.displayMetrics)
    }

    /** The text shown; null until one is set. */
    var text: String? = null
        private set

    /** How long a change of text scrolls; the stand-in shows a change at once. */
    var animationDuration: Long = 350L
        private set

    fun setText(text: String?) {
        this.text = text
        requestLayout()
        invalidate()
    }

    /** The typeface of the text. */
    var typeface: Typeface?
        get() = paint.typeface
        set(value) {
            paint.typeface = value
            requestLayout()
            invalidate()
        }

    fun setAnimationDuration(animationDuration: Long) {
        this.animationDuration = animationDuration
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = paint.measureText(text.orEmpty()).toInt() + paddingLeft + paddingRight
        val height = (paint.fontMetrics.bottom - paint.fontMetrics.top).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawText(text.orEmpty(), paddingLeft.toFloat(), paddingTop - paint.fontMetrics.top, paint)
    }
}
