/*
 * Contract for a view that can display one WelcomePage.
 */
package com.daltanor.cortex.ui.main.dataprocessing;

public interface WelcomePageView {
    void bind(WelcomePage welcomePage);
}
