package com.skydoves.balloon

/**
 * Changes the arrow orientation rules.
 */
enum class ArrowOrientation {

  /** The arrowDrawable points downward. */
  BOTTOM,

  /** The arrowDrawable points upward. */
  TOP,

  /** The arrowDrawable points the start position. */
  LEFT,

  /** The arrowDrawable points the end position. */
  RIGHT;

  companion object {
    /** Swaps LEFT and RIGHT when the layout is right-to-left. */
    internal fun ArrowOrientation.getRTLSupportOrientation(isRtlLayout: Boolean): ArrowOrientation {
      return if (isRtlLayout) {
        // Only the horizontal values are swapped. TOP and BOTTOM come back unchanged.
        when (this) {
          LEFT -> RIGHT
          RIGHT -> LEFT
          else -> this
        }
      } else this
    }
  }
}
