/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only, not served):
 * the legend (not drawn when disabled).
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
