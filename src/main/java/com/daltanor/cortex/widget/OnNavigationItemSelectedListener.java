/*
 * Callback given the selected menu item, returning a boolean result.
 */
package com.daltanor.cortex.widget;

import android.view.MenuItem;

import androidx.annotation.NonNull;

public interface OnNavigationItemSelectedListener {
    boolean onNavigationItemSelected(@NonNull MenuItem menuItem);
}
