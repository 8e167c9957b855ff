/*
 * Callbacks for a tooltip's skip control and its content taps, each given an id.
 */
package com.daltanor.cortex.ui.tutorials;

public interface TutorialTooltipListener {
    void onSkipClick(String id);

    void onViewContentClick(String id);
}
