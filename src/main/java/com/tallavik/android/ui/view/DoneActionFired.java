package com.tallavik.android.ui.view;

/**
 * The keyboard's done action was pressed on the last field.
 */
public interface DoneActionFired {
    void onDoneActionFired();
}
