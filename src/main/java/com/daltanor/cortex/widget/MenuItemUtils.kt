package com.daltanor.cortex.widget

import android.view.Menu
import android.view.MenuItem

/**
 * An out-of-range index or an empty menu gives null instead of throwing.
 */
fun Menu.getMenuItemAt(index: Int): MenuItem? {
    return try {
        if (size() > 0 && index >= 0 && index < size()) {
            getItem(index)
        } else null
    } catch (e: Throwable) {
        // Any failure while reading the menu falls back to no item
        null
    }
}
