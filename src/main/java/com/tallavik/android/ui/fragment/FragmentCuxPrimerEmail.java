/*
 * Shows an email dialog that passes only a valid address to the hosting activity, which must be a
 * CuxPrimerEmailListener. The skip button exists only for feedback, not for support requests. Each
 * way the dialog closes ends with onDismiss to the host, so a save or a skip arrives first and
 * onDismiss follows it.
 */
package com.tallavik.android.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.CuxPrimerCSFeedbackActivity;

/**
 * Asks for a reply address before feedback is sent. Support requests need one; feedback may be
 * sent without (skip).
 */
public class FragmentCuxPrimerEmail extends DialogFragment {

    public interface CuxPrimerEmailListener {
        void onEmailSaved(String email);

        void onSkip();

        void onDismiss();
    }

    private CuxPrimerEmailListener listener() {
        return (CuxPrimerEmailListener) requireActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments mean feedback mode, which offers the skip button.
        boolean customerSupport = getArguments() != null
                && getArguments().getBoolean(CuxPrimerCSFeedbackActivity.KEY_IS_CUSTOMER_SUPPORT, false);
        final EditText email = new EditText(requireContext());
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        email.setHint(R.string.cux_support_your_email);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.cux_support_your_email)
                .setView(email)
                .setPositiveButton(android.R.string.ok, null);
        if (!customerSupport) {
            builder.setNegativeButton(R.string.cux_skip, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener().onSkip();
                }
            });
        }
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // Replacing the click listener after the dialog is shown keeps it from closing on
                // its own, so an invalid address leaves it open with an error.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String value = email.getText().toString().trim();
                        if (Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
                            listener().onEmailSaved(value);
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

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The instanceof check avoids a cast failure when the fragment is detached or the host
        // does not implement the listener.
        if (getActivity() instanceof CuxPrimerEmailListener) {
            ((CuxPrimerEmailListener) getActivity()).onDismiss();
        }
    }
}
