/*
 * One tutorial step with an id that its owner shows and hides.
 */
package com.daltanor.cortex.ui.tutorials;

public interface Step {
    String getId();

    void hide();

    void show();
}
