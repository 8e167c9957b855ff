/*
 * Builds an AlertDialog from a title and message passed as fragment arguments, plus optional
 * button texts, colours and visibility set through chained setters. The setter values live in
 * fields, which onSaveInstanceState writes out and onCreateDialog reads back, so they survive
 * recreation, while the title and message stay in the arguments. Hidden buttons are not added;
 * shown ones fall back to the platform OK and Cancel labels. Colours are applied in the show
 * listener. A tap is passed on to the hosting activity, looked up at tap time, only if it
 * implements ButtonClickListener.
 */
package com.tallavik.android.ui.custom;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Message dialog of the support screens. Button taps go to the hosting activity when it is a
 * ButtonClickListener.
 */
public class AlertMkitDialog extends DialogFragment {
    /**
     * These are argument keys, set once in newInstance.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    /**
     * These are instance-state keys; each must stay distinct, because save and restore pair them
     * by name.
     */
    private static final String STATE_POSITIVE_TEXT = "positive_text";
    private static final String STATE_NEGATIVE_TEXT = "negative_text";
    private static final String STATE_POSITIVE_COLOR = "positive_text_color";
    private static final String STATE_TITLE_COLOR = "title_text_color";
    private static final String STATE_MESSAGE_COLOR = "message_text_color";
    private static final String STATE_SHOW_POSITIVE = "show_positive";
    private static final String STATE_SHOW_NEGATIVE = "show_negative";

    public interface ButtonClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    private String mPositiveText;
    private String mNegativeText;
    /**
     * Integer rather than int, so that null means "leave the default colour", while 0 stays a
     * usable colour value.
     */
    private Integer mPositiveTextColor;
    private Integer mTitleTextColor;
    private Integer mMessageTextColor;
    private boolean mShowPositive = true;
    private boolean mShowNegative = true;

    /**
     * Title and message go into the arguments bundle, which the fragment keeps when it is
     * recreated.
     */
    public static AlertMkitDialog newInstance(String title, String message) {
        AlertMkitDialog dialog = new AlertMkitDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Each setter returns this for chaining. Values set after onCreateDialog has run are not shown
     * until the dialog is created again.
     */
    public AlertMkitDialog setPositiveText(String text) {
        mPositiveText = text;
        return this;
    }

    public AlertMkitDialog setNegativeText(String text) {
        mNegativeText = text;
        return this;
    }

    public AlertMkitDialog setPositiveTextColor(int color) {
        mPositiveTextColor = color;
        return this;
    }

    public AlertMkitDialog setTitleTextColor(int color) {
        mTitleTextColor = color;
        return this;
    }

    public AlertMkitDialog setMessageTextColor(int color) {
        mMessageTextColor = color;
        return this;
    }

    public AlertMkitDialog showPositiveButton(boolean show) {
        mShowPositive = show;
        return this;
    }

    public AlertMkitDialog showNegativeButton(boolean show) {
        mShowNegative = show;
        return this;
    }

    private static void putColor(Bundle bundle, String key, Integer color) {
        // Leaving the key out for null makes getColor restore null rather than 0.
        if (color != null) {
            bundle.putInt(key, color);
        }
    }

    private static Integer getColor(Bundle bundle, String key) {
        // Checking containsKey tells a missing colour apart from a stored 0.
        return bundle.containsKey(key) ? Integer.valueOf(bundle.getInt(key)) : null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are the ones onCreateDialog reads back.
        outState.putString(STATE_POSITIVE_TEXT, mPositiveText);
        outState.putString(STATE_NEGATIVE_TEXT, mNegativeText);
        putColor(outState, STATE_POSITIVE_COLOR, mPositiveTextColor);
        putColor(outState, STATE_TITLE_COLOR, mTitleTextColor);
        putColor(outState, STATE_MESSAGE_COLOR, mMessageTextColor);
        outState.putBoolean(STATE_SHOW_POSITIVE, mShowPositive);
        outState.putBoolean(STATE_SHOW_NEGATIVE, mShowNegative);
    }

    private ButtonClickListener listener() {
        // Resolved on each tap, so a recreated activity is found. When the activity does not
        // implement the interface the result is null and the tap does nothing more.
        return getActivity() instanceof ButtonClickListener ? (ButtonClickListener) getActivity() : null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // On first creation the fields keep what the setters stored; on recreation they are
        // replaced from the saved state, and the show flags default to true.
        if (savedInstanceState != null) {
            mPositiveText = savedInstanceState.getString(STATE_POSITIVE_TEXT);
            mNegativeText = savedInstanceState.getString(STATE_NEGATIVE_TEXT);
            mPositiveTextColor = getColor(savedInstanceState, STATE_POSITIVE_COLOR);
            mTitleTextColor = getColor(savedInstanceState, STATE_TITLE_COLOR);
            mMessageTextColor = getColor(savedInstanceState, STATE_MESSAGE_COLOR);
            mShowPositive = savedInstanceState.getBoolean(STATE_SHOW_POSITIVE, true);
            mShowNegative = savedInstanceState.getBoolean(STATE_SHOW_NEGATIVE, true);
        }
        // Without arguments both title and message are null.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString(ARG_TITLE))
                .setMessage(args.getString(ARG_MESSAGE));
        if (mShowPositive) {
            builder.setPositiveButton(mPositiveText != null ? mPositiveText : getString(android.R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener() != null) {
                                listener().onPositiveClick();
                            }
                        }
                    });
        }
        if (mShowNegative) {
            builder.setNegativeButton(mNegativeText != null ? mNegativeText : getString(android.R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener() != null) {
                                listener().onNegativeClick();
                            }
                        }
                    });
        }
        // The dialog is created here so that its show listener can read its buttons and views.
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // The positive button is missing when showPositive is false, so it may be null.
                if (positive != null && mPositiveTextColor != null) {
                    positive.setTextColor(mPositiveTextColor);
                }
                TextView message = dialog.findViewById(android.R.id.message);
                if (message != null && mMessageTextColor != null) {
                    message.setTextColor(mMessageTextColor);
                }
                // The title view is found by name in the app's package; a result of 0 means no
                // such id, and the title colour is then skipped.
                int titleId = getResources().getIdentifier("alertTitle", "id", requireContext().getPackageName());
                TextView title = titleId == 0 ? null : (TextView) dialog.findViewById(titleId);
                if (title != null && mTitleTextColor != null) {
                    title.setTextColor(mTitleTextColor);
                }
            }
        });
        return dialog;
    }
}
