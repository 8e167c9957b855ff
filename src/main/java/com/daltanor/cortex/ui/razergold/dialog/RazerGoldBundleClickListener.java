/*
 * Callback for a tap on a gold bundle, receiving the bundle chosen.
 */
package com.daltanor.cortex.ui.razergold.dialog;

import com.daltanor.cortex.models.ui.RazerGoldBundle;

public interface RazerGoldBundleClickListener {
    void onRazerGoldBundleClick(RazerGoldBundle bundle);
}
