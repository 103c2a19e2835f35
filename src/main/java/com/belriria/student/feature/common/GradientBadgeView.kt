/*
 * Fills the view with a diagonal gradient from its top-left corner to its bottom-right corner.
 * onMeasure rebuilds a LinearGradient for the measured size, and onDraw sets it on the paint and
 * fills the whole bounds.
 */
package com.belriria.student.feature.common

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.belriria.student.R

class GradientBadgeView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var gradientShader: LinearGradient? = null

    private val gradientColors = intArrayOf(
        ContextCompat.getColor(context, R.color.primary_900),
        ContextCompat.getColor(context, R.color.text_critical),
        ContextCompat.getColor(context, R.color.primary_900)
    )

    /**
     * For a 200 by 100 view the line runs (0,0) to (200,100): primary_900 up to 40% of the way,
     * text_critical at 65%, back to primary_900 at 80%. CLAMP then holds primary_900 to the
     * corner.
     */
    private val gradientPositions = floatArrayOf(START_POSITION, CENTER_POSITION, END_POSITION)

    /**
     * The start stays at 0, so the gradient always begins at the top-left corner.
     */
    private var startX = 0f
    private var startY = 0f
    private var endX = 0f
    private var endY = 0f

    private val paint = Paint()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Takes the shader from the latest measure, so the gradient matches the current size.
        paint.shader = gradientShader
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        endX = measuredWidth.toFloat()
        endY = measuredHeight.toFloat()

        // A new shader is built on each measure; the lint warning for allocating here is
        // suppressed.
        gradientShader = LinearGradient(
            startX,
            startY,
            endX,
            endY,
            gradientColors,
            gradientPositions,
            Shader.TileMode.CLAMP
        )
    }

    companion object {
        private const val START_POSITION = 0.4f
        private const val CENTER_POSITION = 0.65f
        private const val END_POSITION = 0.8f
    }
}
