package com.daltanor.cortex.ui.base;

import android.view.View;

/**
 * Implemented by screens that provide their own background view.
 */
public interface HasCustomBackground {
    /**
     * The view this screen treats as its own background.
     */
    View getBackgroundView();
}
