/*
 * Shows a checkbox, checked by default, and on OK passes its state to the host activity, which
 * must be a CuxPrimerSendLogFilesListener. Closing the dialog any other way reports nothing.
 */
package com.tallavik.android.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tallavik.android.ui.R;

/**
 * Asks whether the app's log files go with the support request.
 */
public class FragmentCuxPrimerSendLogFiles extends DialogFragment {

    public interface CuxPrimerSendLogFilesListener {
        void onSendLogFilesNext(boolean isChecked);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final CheckBox sendLogs = new CheckBox(requireContext());
        sendLogs.setText(R.string.cux_send_log_files);
        sendLogs.setChecked(true);
        return new AlertDialog.Builder(requireContext())
                .setView(sendLogs)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((CuxPrimerSendLogFilesListener) requireActivity()).onSendLogFilesNext(sendLogs.isChecked());
                    }
                })
                .create();
    }
}
