/*
 * Tab contract that joins system-bar and tab-nav support with selection, resume, shadow and
 * position hooks.
 */
package com.daltanor.cortex.ui.main;

public interface MainTab extends DrawSystemBarSupported, TabNavSupported {

    void onTabSelected();

    void onTabResume();

    void onTabUnselected();

    boolean isUseAppBarDropShadow();

    int getTabPosition();
}
