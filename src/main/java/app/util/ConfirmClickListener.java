/*
 * Dialog button callback that returns a boolean, unlike the void DialogInterface.OnClickListener.
 */
package app.util;

import android.content.DialogInterface;

public interface ConfirmClickListener {
    boolean onClick(DialogInterface dialogInterface, int which);
}
