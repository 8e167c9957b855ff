/*
 * Dismisses and shows dialogs without letting lifecycle problems crash the app. The dismissSafely
 * overloads accept null and log, rather than rethrow, any exception from dismiss. isDialogVisible
 * checks that a fragment's dialog is showing and not being removed. The showAlertDialog overloads
 * build and show an alert only while the activity is alive, and otherwise return null.
 */
package com.daltanor.cortex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.daltanor.cortex.R;

import timber.log.Timber;

public class DialogUtils {

    /**
     * DialogFragment.dismiss can throw IllegalStateException, for example after the host has saved
     * its state. That exception and any other are both logged with the dialog's class name; the
     * two catches differ only in the log message.
     */
    public static void dismissSafely(@Nullable DialogFragment dialogFragment) {
        if (dialogFragment != null) {
            try {
                dialogFragment.dismiss();
            } catch (IllegalStateException e) {
                Timber.e(e, "IllegalStateException dismissing dialog: %s", dialogFragment.getClass().getName());
            } catch (Exception e) {
                Timber.e(e, "Error dismissing dialog: %s", dialogFragment.getClass().getName());
            }
        }
    }

    /**
     * Same null check and logging for a plain Dialog.
     */
    public static void dismissSafely(@Nullable Dialog dialog) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalStateException e) {
                Timber.e(e, "IllegalStateException dismissing dialog: %s", dialog.getClass().getName());
            } catch (Exception e) {
                Timber.e(e, "Error dismissing dialog: %s", dialog.getClass().getName());
            }
        }
    }

    public static boolean isDialogVisible(@NonNull DialogFragment dialog) {
        // The null check guards the isShowing call. A fragment that is being removed counts as
        // hidden even if its dialog is still showing.
        return dialog.getDialog() != null && dialog.getDialog().isShowing() && !dialog.isRemoving();
    }

    @Nullable
    public static AlertDialog showAlertDialog(@NonNull String title,
                                              @NonNull String msg,
                                              @NonNull String positiveText,
                                              @NonNull DialogInterface.OnClickListener positiveListener,
                                              boolean isCancellable,
                                              @Nullable Activity activity) {
        AlertDialog alertDialog = null;

        // Showing a window for a finishing or destroyed activity would fail, so no dialog is built
        // in that case and null is returned; callers must handle null.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // Uses the app's alert dialog style and adds only a positive button.
            alertDialog = new AlertDialog.Builder(activity, R.style.RazerAlertDialog)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(positiveText, positiveListener)
                    .setCancelable(isCancellable)
                    .create();
            alertDialog.show();
        }
        return alertDialog;
    }

    @Nullable
    public static AlertDialog showAlertDialog(@NonNull String title,
                                              @NonNull String msg,
                                              @NonNull String positiveText,
                                              @NonNull String negativeText,
                                              @NonNull DialogInterface.OnClickListener positiveListener,
                                              @NonNull DialogInterface.OnClickListener negativeListener,
                                              @Nullable DialogInterface.OnDismissListener dismissListener,
                                              boolean isCancellable,
                                              @Nullable Activity activity) {
        AlertDialog alertDialog = null;

        // Same activity check. This overload also adds a negative button and a dismiss listener,
        // which may be null.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            alertDialog = new AlertDialog.Builder(activity, R.style.RazerAlertDialog)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(positiveText, positiveListener)
                    .setNegativeButton(negativeText, negativeListener)
                    .setOnDismissListener(dismissListener)
                    .setCancelable(isCancellable)
                    .create();
            alertDialog.show();
        }
        return alertDialog;
    }
}
