package app.util

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.LineHeightSpan
import android.text.style.MetricAffectingSpan

class TextMetaSpan (private val meta: StyledMessage) : MetricAffectingSpan(), LineHeightSpan {

    /**
     * These caches belong to this span instance. The first line's metrics set the height of later
     * lines.
     */
    private var cachedAscent: Int? = null
    private var cachedDescent: Int? = null

    private fun applyPaint(paint: TextPaint) {
        // Update paint
        meta.typeface?.let { paint.typeface = it }
        meta.color?.let { paint.color = it.toInt() }
        // Truncated to a whole number, e.g. 14.7 becomes 14.
        meta.textSize?.let { paint.textSize = it.toInt().toFloat() }
        // Underlined only when the text is bold and has an action.
        paint.isUnderlineText = meta.isBold && meta.action != null

        paint.flags = paint.flags or Paint.SUBPIXEL_TEXT_FLAG
    }

    override fun chooseHeight(
        text: CharSequence?,
        start: Int,
        end: Int,
        spanstartv: Int,
        v: Int,
        fm: Paint.FontMetricsInt?
    ) {
        // Keep the first ascent seen and apply it to later lines
        if (meta.isAllCaps) {
            if (cachedAscent == null) {
                cachedAscent = fm?.ascent
            } else {
                fm?.ascent = cachedAscent!!
            }
        }

        // Keep the first descent seen and apply it to later lines
        if (meta.isDismissOnTap) {
            if (cachedDescent == null) {
                cachedDescent = fm?.descent
            } else {
                fm?.descent = cachedDescent!!
            }
        }
    }

    override fun updateDrawState(paint: TextPaint) {
        // Drawing and measuring apply the same paint, so measured widths match what is drawn.
        applyPaint(paint)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyPaint(paint)
    }
}

/** The message's flags under the names this span reads them by. */
private val StyledMessage.isBold: Boolean get() = bold
private val StyledMessage.isAllCaps: Boolean get() = allCaps
private val StyledMessage.isDismissOnTap: Boolean get() = dismissOnTap
