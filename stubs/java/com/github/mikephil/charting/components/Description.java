/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only, not served):
 * the chart's description text (not drawn when disabled).
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
