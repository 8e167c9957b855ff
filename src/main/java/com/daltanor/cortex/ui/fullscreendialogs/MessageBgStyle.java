package com.daltanor.cortex.ui.fullscreendialogs;

/**
 * Background style of this view.
 */
public enum MessageBgStyle {
    /**
     * Green background
     */
    GREEN,

    /**
     * Green glow background
     */
    GREEN_GLOW,

    /**
     * Black background
     */
    BLACK,

    /**
     * Transparent background
     */
    NO_BACKGROUND
}
