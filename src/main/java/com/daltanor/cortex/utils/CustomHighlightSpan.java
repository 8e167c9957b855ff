/*
 * Span that restyles its text through the TextPaint, applying the same changes for drawing and
 * measuring so the text is measured at the size it is drawn.
 */
package com.daltanor.cortex.utils;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Custom span that allows text styling
 */
public final class CustomHighlightSpan extends MetricAffectingSpan {

    private final SpanMeta meta;

    public CustomHighlightSpan(SpanMeta meta) {
        super();
        this.meta = meta;
    }

    private final void updatePaint(TextPaint paint) {
        paint.setTypeface(this.meta.getTypeFace());
        // Color and text size are applied only when set; a null value keeps the paint's current
        // setting.
        Number metaColor = this.meta.getColor();
        if (metaColor != null) {
            int color = metaColor.intValue();
            paint.setColor(color);
        }

        Number metaTextSize = this.meta.getTextSizePx();
        if (metaTextSize != null) {
            int textSizePx = metaTextSize.intValue();
            paint.setTextSize(textSizePx);
        }

        // Underlining needs both a click handler and the underline flag.
        paint.setUnderlineText(this.meta.getOnClick() != null && this.meta.isUnderlineText());
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        this.updatePaint(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        this.updatePaint(paint);
    }
}
