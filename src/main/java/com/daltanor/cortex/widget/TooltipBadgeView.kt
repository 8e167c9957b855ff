/*
 * Draws a text badge shaped as a rectangle with a small downward arrow under its left part, over a
 * shadow copy of the same shape offset down and right. buildPath measures the text into textBounds
 * and traces the outline into the shared path. Each draw rebuilds that path, first shifted by
 * margin for the shadow, then unshifted for the fill. onMeasure and drawText read the textBounds
 * left by the last build. Colours, text and text size come from styled attributes, with resource
 * defaults.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.daltanor.cortex.R
import app.ui.extensions.dpToPx

class TooltipBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val padding = dpToPx(resources, 5)
    private val verticalPadding = dpToPx(resources, 5)
    private val margin = dpToPx(resources, 4)
    private val fillPaint: Paint
    private val shadowPaint: Paint
    private val textPaint: Paint
    private val path = Path()
    private var text = ""
    private val textBounds = Rect()

    /**
     * A single character gets twice the horizontal padding, so one-digit badges are wider than
     * their text alone.
     */
    private val widthPaddingMultiplier get() = if (text.length == 1) 4 else 2

    init {
        // Attributes are read by index into the TooltipBadgeView styleable array, each with a
        // resource fallback.
        val arr = context.obtainStyledAttributes(attrs, R.styleable.TooltipBadgeView, defStyleAttr, 0)

        val bgColor = arr.getColor(0, ContextCompat.getColor(context, R.color.message_alert_red))
        fillPaint = Paint().apply {
            isAntiAlias = true
            color = bgColor
            style = Paint.Style.FILL
        }

        val shadowColor = arr.getColor(
            4,
            ContextCompat.getColor(context, R.color.message_alert_shadow)
        )
        shadowPaint = Paint().apply {
            isAntiAlias = true
            color = shadowColor
            style = Paint.Style.FILL
        }

        val textColor = arr.getColor(2, ContextCompat.getColor(context, R.color.white))
        textPaint = Paint().apply {
            isAntiAlias = true
            color = textColor
            style = Paint.Style.FILL

            typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
            textSize = arr.getDimension(
                3,
                arr.resources.getDimension(R.dimen.text_size_10)
            )
        }

        text = arr.getString(1) ?: ""

        // Fills textBounds so that the first measure has a size to use.
        buildPath(0f)

        arr.recycle()
    }

    private fun drawBackground(canvas: Canvas) {
        buildPath(0f)
        canvas.drawPath(path, fillPaint)
    }

    private fun drawShadow(canvas: Canvas) {
        // Shifting by margin right and down lets the shadow show below and to the right of the
        // fill drawn after it.
        buildPath(margin)
        canvas.drawPath(path, shadowPaint)
    }

    private fun drawText(canvas: Canvas) {
        // A single character's box has 2*padding on each side and longer text has padding on each
        // side, so these start points centre the text. Subtracting textBounds.left and top moves
        // the glyph bounds to that point, since the baseline sits below the glyph top.
        val startX = if (text.length == 1) padding * 2 else padding
        canvas.drawText(text, -textBounds.left.toFloat() + startX, -textBounds.top.toFloat() + verticalPadding, textPaint)
    }

    /**
     * Example: text "12" with textBounds 30 wide and padding 10 px gives w = 30 + 20 = 50 and
     * arrowW = 50 / 6 ≈ 8.3. The arrow base then runs from x ≈ 8.3 to 16.7, with its tip at x =
     * 12.5, padding below the box bottom.
     */
    private fun buildPath(additionalMargin: Float) {
        path.reset()

        val leftMargin = additionalMargin
        val topMargin = additionalMargin

        textPaint.getTextBounds(text, 0, text.length, textBounds)

        val h = textBounds.height().toFloat() + (verticalPadding * 2)
        val w = textBounds.width().toFloat() + (padding * widthPaddingMultiplier)
        // The arrow narrows relative to the box as the text grows: a third of w for one character,
        // a sixth for up to five, an eighth beyond that.
        val arrowW = w / (if (text.length == 1) 3 else if (text.length <= 5) 6 else 8)

        // Box boundary
        path.lineTo(leftMargin + w, topMargin)
        path.lineTo(leftMargin + w, h + topMargin)

        // Arrow right base
        path.lineTo(leftMargin + arrowW * 2, h + topMargin)

        // Arrow tip
        path.lineTo(leftMargin + arrowW + arrowW / 2, h + topMargin + padding)

        // Arrow left base
        path.lineTo(leftMargin + arrowW, h + topMargin)

        // Box boundary
        path.lineTo(leftMargin, h + topMargin)
        path.lineTo(leftMargin, topMargin)

        path.close()
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) return
        super.onDraw(canvas)

        drawShadow(canvas)
        // Order matters: the shadow is drawn first so the fill covers it, and drawBackground
        // rebuilds textBounds without margin before drawText reads it.
        drawBackground(canvas)
        drawText(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // margin*2 leaves room for the shadow offset, and the extra padding in the height fits the
        // arrow tip.
        var desiredWidth = (textBounds.width().toFloat() + (padding * widthPaddingMultiplier + margin * 2)).toInt()
        var desiredHeight = (textBounds.height().toFloat() + (verticalPadding * 2) + padding + (margin * 2)).toInt()

        var width: Int
        var height: Int

        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)

        // EXACTLY takes the parent's size, AT_MOST caps the desired size at the parent's size, and
        // UNSPECIFIED uses the desired size.
        width = when (widthMode) {
            View.MeasureSpec.EXACTLY -> widthSize
            View.MeasureSpec.AT_MOST -> desiredWidth.coerceAtMost(widthSize)
            else -> desiredWidth
        }

        height = when (heightMode) {
            View.MeasureSpec.EXACTLY -> heightSize
            View.MeasureSpec.AT_MOST -> desiredHeight.coerceAtMost(heightSize)
            else -> desiredHeight
        }

        setMeasuredDimension(width, height)
    }

    /**
     * textBounds is recomputed from the new text here, so the next measure fits it.
     */
    fun setText(t: String) {
        this.text = t
        buildPath(0f)
        requestLayout()
        invalidate()
    }
}
