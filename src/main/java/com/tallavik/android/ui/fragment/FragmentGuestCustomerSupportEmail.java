/*
 * Collects a guest's support address in a dialog that only its buttons can close. A valid address,
 * or an empty one when the host allows it, reaches the host through onEmailSaved. Cancel calls
 * onCancel.
 */
package com.tallavik.android.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tallavik.android.ui.R;

/**
 * Asks a guest for the email address support should answer to. The hosting activity, a
 * GuestSupportEmailInterface, gets the address or the cancellation; skipping is offered when the
 * address is optional.
 */
public class FragmentGuestCustomerSupportEmail extends DialogFragment {

    public interface GuestSupportEmailInterface {
        void onEmailSaved(String email);

        boolean isEmailOptional();

        void onCancel();
    }

    /**
     * Throws if the activity is not a GuestSupportEmailInterface.
     */
    private GuestSupportEmailInterface host() {
        return (GuestSupportEmailInterface) requireActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText email = new EditText(requireContext());
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        email.setHint(R.string.cux_support_your_email);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.customer_support)
                .setView(email)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        host().onCancel();
                    }
                });
        // Back and outside taps cannot close the dialog, so it ends only through onEmailSaved or
        // onCancel.
        setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // Attached after show so a bad address keeps the dialog open instead of the button
                // closing it.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String value = email.getText().toString().trim();
                        // A valid address wins first. Empty input goes through as null only when
                        // the host says the address is optional at the moment of the tap, and
                        // everything else shows the error.
                        if (Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
                            host().onEmailSaved(value);
                            dismiss();
                        } else if (value.isEmpty() && host().isEmailOptional()) {
                            host().onEmailSaved(null);
                            dismiss();
                        } else {
                            email.setError(getString(R.string.cux_toast_text_error_invalid_email));
                        }
                    }
                });
            }
        });
        return dialog;
    }
}
