/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only, not served):
 * stacked bar labels: the whole stack's sum on its top segment only (or
 * every segment's value), with the given decimals and suffix.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.BarEntry;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StackedValueFormatter extends ValueFormatter {
    private final boolean drawWholeStack;
    private final String suffix;
    private final int decimals;

    public StackedValueFormatter(boolean drawWholeStack, String suffix, int decimals) {
        this.drawWholeStack = drawWholeStack;
        this.suffix = suffix == null ? "" : suffix;
        this.decimals = decimals;
    }

    @Override
    public String getBarStackedLabel(float value, BarEntry entry) {
        if (!drawWholeStack && entry != null && entry.getYVals() != null) {
            float[] vals = entry.getYVals();
            if (vals[vals.length - 1] == value) {
                return format(entry.getY()) + suffix;
            }
            return "";
        }
        return format(value) + suffix;
    }

    private String format(float value) {
        return new BigDecimal(Float.toString(value)).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }
}
