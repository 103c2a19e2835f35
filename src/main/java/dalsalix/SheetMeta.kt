package dalsalix

/**
 * The measures of the fill-the-gap screen's answer sheet: half the screen's height, the sheet
 * header's height and the sheet's height. A sheet taller than half the screen is shown as a
 * draggable sheet over the text; a shorter one sits below it.
 */
data class SheetMeta(val halfHeight: Int, val headerHeight: Int, val sheetHeight: Int) {
    fun isVisible(): Boolean = halfHeight > 0 && sheetHeight > halfHeight

    fun isHidden(): Boolean = !isVisible()

    /** The part of the screen the half-expanded sheet takes. */
    fun halfExpandedHeightRatio(): Float = 0.5f

    /** Room left below the text for the sheet's header, while the sheet is draggable. */
    fun bottomPadding(): Int = if (isVisible()) headerHeight else 0
}
