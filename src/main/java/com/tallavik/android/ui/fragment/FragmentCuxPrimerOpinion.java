/*
 * Builds a multi-line text field and a send-logs checkbox. The host reads the entered values
 * through getDescription and getSendLogsValue and drives the view with the other public methods.
 * For support requests the checkbox is always visible and starts checked. Otherwise it shows only
 * when showSendLogs(true) was called, before or after the view is created.
 */
package com.tallavik.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.tallavik.android.ui.R;

/**
 * The text of a feedback or support request, with the choice to attach the log files (support
 * requests only).
 */
public class FragmentCuxPrimerOpinion extends Fragment {
    private static final String ARG_CUSTOMER_SUPPORT = "isCustomerSupport";

    /**
     * The watcher is added to the text field when the view is built, or right away if
     * setTextWatcher is called once the view exists.
     */
    private TextWatcher mTextWatcher;
    private EditText mOpinion;
    private CheckBox mSendLogs;
    /**
     * Stored so that a showSendLogs call made before onCreateView still takes effect once the view
     * is built.
     */
    private boolean mShowSendLogs;

    public static FragmentCuxPrimerOpinion newInstance(boolean isCustomerSupport, TextWatcher watcher) {
        FragmentCuxPrimerOpinion fragment = new FragmentCuxPrimerOpinion();
        Bundle args = new Bundle();
        args.putBoolean(ARG_CUSTOMER_SUPPORT, isCustomerSupport);
        fragment.setArguments(args);
        fragment.mTextWatcher = watcher;
        return fragment;
    }

    /**
     * Sets the watcher of a fragment the system recreated; the one given to newInstance is not kept.
     */
    public void setTextWatcher(TextWatcher watcher) {
        mTextWatcher = watcher;
        if (mOpinion != null && watcher != null) {
            mOpinion.addTextChangedListener(watcher);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        // Missing arguments count as feedback: the feedback hint, the checkbox unchecked and
        // hidden unless showSendLogs(true) was called.
        boolean customerSupport = getArguments() != null && getArguments().getBoolean(ARG_CUSTOMER_SUPPORT);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        mOpinion = new EditText(context);
        mOpinion.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        mOpinion.setGravity(Gravity.TOP | Gravity.START);
        mOpinion.setMinLines(6);
        mOpinion.setHint(customerSupport ? R.string.cux_v2_please_describe_your_problem : R.string.cux_v2_please_describe_your_concerns);
        if (mTextWatcher != null) {
            mOpinion.addTextChangedListener(mTextWatcher);
        }
        root.addView(mOpinion, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mSendLogs = new CheckBox(context);
        mSendLogs.setText(R.string.cux_send_log_files);
        mSendLogs.setChecked(customerSupport);
        // For support requests the checkbox is always visible; otherwise mShowSendLogs decides.
        mSendLogs.setVisibility(customerSupport || mShowSendLogs ? View.VISIBLE : View.GONE);
        root.addView(mSendLogs);
        return root;
    }

    public String getDescription() {
        // Before the view exists this is "", so callers need not check for a null view.
        return mOpinion == null ? "" : mOpinion.getText().toString();
    }

    public boolean getSendLogsValue() {
        // A hidden checkbox counts as false even when it is checked, so only a visible choice is
        // reported.
        return mSendLogs != null && mSendLogs.getVisibility() == View.VISIBLE && mSendLogs.isChecked();
    }

    public void enableOpinionEditText(boolean enabled) {
        if (mOpinion != null) {
            mOpinion.setEnabled(enabled);
        }
    }

    public void showSendLogs(boolean show) {
        mShowSendLogs = show;
        // In support mode the checkbox stays visible whatever show is, while the flag is still
        // recorded.
        if (mSendLogs != null && getArguments() != null && getArguments().getBoolean(ARG_CUSTOMER_SUPPORT)) {
            mSendLogs.setVisibility(View.VISIBLE);
        } else if (mSendLogs != null) {
            mSendLogs.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void hideSoftKeyboard() {
        // It needs both the field's window token and a context, so it does nothing before the view
        // exists or after the fragment is detached.
        if (mOpinion == null || getContext() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mOpinion.getWindowToken(), 0);
        }
    }
}
