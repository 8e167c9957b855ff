/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only, not served):
 * a bar chart view. It draws the data the app sets onto the Canvas: each bar centred on its x
 * (bar width in x units), stacked segments bottom-up in the data set's colours taken in turn,
 * value labels from the formatter, the x axis labels, the right axis' zero line, and the
 * highlighted bar with the marker at its top. animateY grows the bars over the given time; a
 * tap selects the bar under it and reports it to the selection listener.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Unlike the library chart, this stub draws no legend, description, grid lines, left axis or axis
 * lines, and the drag, scale, pinch zoom, auto scale, per-drag highlight and border width settings
 * are stored but never used.
 */
public class BarChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private BarData data;
    private IMarker marker;
    private OnChartValueSelectedListener selectionListener;
    private Highlight highlight;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean drawGridBackground;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean autoScaleMinMax;
    private boolean highlightPerDragEnabled = true;
    private boolean highlightFullBarEnabled;
    private int maxVisibleValueCount = 100;
    private float minOffsetDp = 15f;
    private float borderWidthDp = 1f;
    private float phaseY = 1f;
    private ValueAnimator animator;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        this.highlight = null;
        invalidate();
    }

    public void clear() {
        data = null;
        highlight = null;
        invalidate();
    }

    public IMarker getMarker() {
        return marker;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleValueCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        this.autoScaleMinMax = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return highlightPerDragEnabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        this.highlightPerDragEnabled = enabled;
    }

    public boolean isHighlightFullBarEnabled() {
        return highlightFullBarEnabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        this.highlightFullBarEnabled = enabled;
    }

    /** In dp. */
    public void setMinOffset(float minOffset) {
        this.minOffsetDp = minOffset;
    }

    /** In dp. */
    public void setBorderWidth(float width) {
        this.borderWidthDp = width;
    }

    public void animateY(int durationMillis) {
        if (animator != null) {
            animator.cancel();
        }
        if (durationMillis <= 0) {
            phaseY = 1f;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phaseY = 0f;
        animator.start();
    }

    /** Highlights the bar at x in the given data set; callListener reports it to the listener. */
    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        BarEntry entry = entryForX(dataSetIndex, x);
        highlightValue(entry == null ? null : new Highlight(x, entry.getY(), dataSetIndex), callListener);
    }

    public void highlightValue(Highlight h, boolean callListener) {
        BarEntry entry = h == null ? null : entryForX(h.getDataSetIndex(), h.getX());
        highlight = entry == null ? null : h;
        if (callListener && selectionListener != null) {
            if (highlight == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(entry, highlight);
            }
        }
        invalidate();
    }

    /** The bar's rectangle in view pixels. */
    public RectF getBarBounds(BarEntry entry) {
        RectF bounds = new RectF();
        if (data == null || entry == null) {
            return bounds;
        }
        float half = data.getBarWidth() / 2f;
        float top = Math.max(entry.getY(), 0f);
        float bottom = Math.min(entry.getY(), 0f);
        bounds.set(xToPixel(entry.getX() - half), yToPixel(top), xToPixel(entry.getX() + half), yToPixel(bottom));
        return bounds;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        // Only the finger lift is handled here, so there is no dragging or zooming as in the
        // library; any gesture ending over the view acts as a tap, and the tapped x is rounded to
        // a whole number and looked up only in the first data set.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float x = pixelToX(event.getX());
            BarEntry entry = entryForX(0, Math.round(x));
            if (entry == null || (highlight != null && highlight.getX() == entry.getX())) {
                highlightValue(null, true);
            } else {
                highlightValue(entry.getX(), 0, true);
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(contentLeft(), contentTop(), contentRight(), contentBottom(), paint);
        }
        // The library draws every data set; this stub draws only the one at index 0.
        IBarDataSet set = data.getDataSetByIndex(0);
        if (set == null) {
            return;
        }
        drawBars(canvas, set);
        drawAxes(canvas, set);
        drawHighlight(canvas, set);
    }

    private void drawBars(Canvas canvas, IBarDataSet set) {
        float half = data.getBarWidth() / 2f;
        int rect = 0;
        boolean drawValues = data.isDrawValuesEnabled() && data.getValueTextSize() > 0f
                && set.getEntryCount() < maxVisibleValueCount;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(data.getValueTextColor());
        textPaint.setTextSize(dp(data.getValueTextSize()));
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            BarEntry e = set.getEntryForIndex(i);
            float left = xToPixel(e.getX() - half);
            float right = xToPixel(e.getX() + half);
            if (drawBarShadow) {
                paint.setColor(Color.rgb(215, 215, 215));
                canvas.drawRect(left, contentTop(), right, contentBottom(), paint);
            }
            float[] vals = e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
            float base = 0f;
            // Segments are stacked one after another from zero, so a negative value lowers the
            // base for the next; the library stacks negative values apart, downward from zero.
            for (float v : vals) {
                float top = base + v * phaseY;
                paint.setColor(set.getColor(rect++));
                canvas.drawRect(left, yToPixel(Math.max(base, top)), right, yToPixel(Math.min(base, top)), paint);
                if (drawValues) {
                    drawValue(canvas, e, v, (left + right) / 2f, yToPixel(Math.max(base, top)));
                }
                base = top;
            }
        }
    }

    private void drawValue(Canvas canvas, BarEntry e, float value, float x, float yTop) {
        ValueFormatter f = data.getValueFormatter();
        String text = f == null ? String.valueOf(value)
                : e.getYVals() != null ? f.getBarStackedLabel(value, e) : f.getBarLabel(e);
        if (text == null || text.isEmpty()) {
            return;
        }
        float y = drawValueAboveBar ? yTop - dp(4.5f) : yTop + textPaint.getTextSize() + dp(4.5f);
        canvas.drawText(text, x, y, textPaint);
    }

    private void drawAxes(Canvas canvas, IBarDataSet set) {
        if (axisRight.isEnabled() && axisRight.isDrawZeroLineEnabled()) {
            paint.setColor(axisRight.getZeroLineColor());
            paint.setStrokeWidth(dp(axisRight.getZeroLineWidth()));
            canvas.drawLine(contentLeft(), yToPixel(0f), contentRight(), yToPixel(0f), paint);
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() && xAxis.getValueFormatter() != null) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextSize(dp(xAxis.getTextSize()));
            boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
            float y = top ? contentTop() - dp(xAxis.getYOffset())
                    : contentBottom() + dp(xAxis.getYOffset()) + textPaint.getTextSize();
            // A label goes under every entry's x, not at spaced positions the library works out
            // from its label count.
            for (int i = 0; i < set.getEntryCount(); i++) {
                float x = set.getEntryForIndex(i).getX();
                canvas.drawText(xAxis.getValueFormatter().getAxisLabel(x, xAxis), xToPixel(x), y, textPaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas, IBarDataSet set) {
        if (highlight == null) {
            return;
        }
        BarEntry e = entryForX(highlight.getDataSetIndex(), highlight.getX());
        if (e == null) {
            return;
        }
        RectF bounds = getBarBounds(e);
        // Here the shaded highlight box is drawn only when full-bar highlighting is on; in the
        // library that setting only picks the whole stack over one segment, and the highlight is
        // drawn either way.
        if (highlightFullBarEnabled) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getHighLightColor());
            paint.setAlpha(set.getHighLightAlpha());
            canvas.drawRect(bounds, paint);
            paint.setAlpha(255);
        }
        if (marker != null) {
            marker.refreshContent(e, highlight);
            float posX = bounds.centerX();
            float posY = bounds.top;
            MPPointF offset = marker.getOffsetForDrawingAtPoint(posX, posY);
            marker.draw(canvas, posX + offset.x, posY + offset.y);
        }
    }

    private BarEntry entryForX(int dataSetIndex, float x) {
        IBarDataSet set = data == null ? null : data.getDataSetByIndex(dataSetIndex);
        if (set == null) {
            return null;
        }
        for (int i = 0; i < set.getEntryCount(); i++) {
            BarEntry e = set.getEntryForIndex(i);
            if (e.getX() == x) {
                return e;
            }
        }
        return null;
    }

    private float xMin() {
        return -0.5f;
    }

    private float xMax() {
        IBarDataSet set = data == null ? null : data.getDataSetByIndex(0);
        float max = 0f;
        if (set != null) {
            for (int i = 0; i < set.getEntryCount(); i++) max = Math.max(max, set.getEntryForIndex(i).getX());
        }
        return max + 0.5f;
    }

    private float yMin() {
        // Without a custom minimum the axis starts at 0, so negative bars run below the content
        // area, where the library lowers its minimum to fit the data.
        return axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : 0f;
    }

    private float yMax() {
        if (axisLeft.isAxisMaxCustom()) {
            return axisLeft.getAxisMaximum();
        }
        IBarDataSet set = data == null ? null : data.getDataSetByIndex(0);
        float max = 0f;
        if (set != null) {
            for (int i = 0; i < set.getEntryCount(); i++) max = Math.max(max, set.getEntryForIndex(i).getY());
        }
        if (max <= yMin()) {
            max = yMin() + 1f;
        }
        return max + (max - yMin()) * axisLeft.getSpaceTop() / 100f;
    }

    private float contentLeft() {
        return getPaddingLeft() + dp(minOffsetDp);
    }

    private float contentRight() {
        return getWidth() - getPaddingRight() - dp(minOffsetDp);
    }

    private float contentTop() {
        return getPaddingTop() + dp(minOffsetDp);
    }

    private float contentBottom() {
        float labels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() && xAxis.getPosition() != XAxis.XAxisPosition.TOP
                ? dp(xAxis.getTextSize() + xAxis.getYOffset()) : 0f;
        // Offsets are the fixed minimum plus room for bottom x labels; the library also makes room
        // for axis labels and the legend.
        return getHeight() - getPaddingBottom() - dp(minOffsetDp) - labels;
    }

    private float xToPixel(float x) {
        return contentLeft() + (x - xMin()) / (xMax() - xMin()) * (contentRight() - contentLeft());
    }

    private float pixelToX(float px) {
        return xMin() + (px - contentLeft()) / (contentRight() - contentLeft()) * (xMax() - xMin());
    }

    private float yToPixel(float y) {
        return contentBottom() - (y - yMin()) / (yMax() - yMin()) * (contentBottom() - contentTop());
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
