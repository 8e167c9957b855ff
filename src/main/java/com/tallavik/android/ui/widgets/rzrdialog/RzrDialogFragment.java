package com.tallavik.android.ui.widgets.rzrdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * An information dialog with a title, any content view and an OK button.
 */
public class RzrDialogFragment extends DialogFragment {
    private String mTitle;
    private View mContent;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setCustomContent(View content) {
        mContent = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and content view are not saved, so a fragment the system recreates (after a
        // rotation or process restore) would show only OK: it is dismissed instead.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setPositiveButton(android.R.string.ok, null);
        if (mTitle != null) {
            builder.setTitle(mTitle);
        }
        if (mContent != null) {
            if (mContent.getParent() instanceof ViewGroup) {
                ((ViewGroup) mContent.getParent()).removeView(mContent);
            }
            int padding = (int) (20 * getResources().getDisplayMetrics().density);
            mContent.setPadding(padding, padding / 2, padding, 0);
            builder.setView(mContent);
        }
        return builder.create();
    }
}
