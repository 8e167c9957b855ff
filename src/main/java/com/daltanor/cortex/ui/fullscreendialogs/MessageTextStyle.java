package com.daltanor.cortex.ui.fullscreendialogs;

import androidx.annotation.ColorRes;

import com.daltanor.cortex.R;

/**
 * Text color style used in the dialog
 */
public enum MessageTextStyle {
    /**
     * White color
     */
    WHITE(R.color.white),

    /**
     * Green color
     */
    GREEN(R.color.colorLimeGreen_100),

    /**
     * Yellow color
     */
    YELLOW(R.color.message_alert_golden_yellow),

    /**
     * Orange color
     */
    ORANGE(R.color.message_alert_safety_orange),

    /**
     * Red color
     */
    RED(R.color.message_alert_red),

    /**
     * Silver blue color
     */
    RAZER_SILVER(R.color.razer_blue);

    /**
     * Holds a color resource id, not a resolved color value. Resolve it through a Context before
     * applying it to text.
     */
    private final int colorRes;

    private MessageTextStyle(@ColorRes int colorRes) {
        this.colorRes = colorRes;
    }

    /**
     * Get color res
     *
     * @return Color res
     */
    public final int getColorRes() {
        return colorRes;
    }
}
