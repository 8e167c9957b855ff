/*
 * Callback taking an action id and a Bundle; BaseFullScreenDialogFragment calls it on dismissal.
 */
package com.daltanor.cortex.ui.base;

import android.os.Bundle;

public interface DialogActionListener {
    boolean onDialogActionClicked(
            int actionId,
            Bundle bundle
    );
}
