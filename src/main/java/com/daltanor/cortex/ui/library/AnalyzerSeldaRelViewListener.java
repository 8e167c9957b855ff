/*
 * Callback contract through which a view reports expanded-state changes, clicks on its switch
 * while it is disabled, and transitions between two int switch states.
 */
package com.daltanor.cortex.ui.library;

import androidx.annotation.NonNull;

import com.daltanor.cortex.widget.ExpandableContentViewState;

public interface AnalyzerSeldaRelViewListener {
    void onExpandedViewStateChanged(@NonNull ExpandableContentViewState viewState);

    void onSwitchClickedWhileDisabled();

    void onSwitchStateChanged(int oldState, int newState);
}
