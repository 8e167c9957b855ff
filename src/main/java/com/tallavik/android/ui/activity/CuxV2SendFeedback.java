/*
 * Feedback form that sends a general support ticket through CustomerSupportPresenter, acting as
 * that presenter's FeedbackView. Each edit of the description goes to the presenter, which turns
 * the send button on or off through enableSubmitButton and disableSubmitButton. send gathers the
 * signed-in user's id and primary email when available, plus a title and the device id, and hands
 * them to submitFeedback. The presenter then drives the progress, error and confirmation
 * callbacks, and confirming the dialog finishes the screen.
 */
package com.tallavik.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.core.CustomerSupport;
import com.tallavik.android.core.LoginData;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.custom.AlertMkitDialog;
import com.tallavik.android.ui.presenter.CustomerSupportPresenter;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.FeedbackView;

/**
 * Plain feedback form: a description, optionally the log files, sent as a general ticket. After
 * the confirmation the landing page (LANDING_PAGE_INTENT_EXTRA) opens, when given.
 */
public class CuxV2SendFeedback extends BaseActivity implements FeedbackView, AlertMkitDialog.ButtonClickListener {
    private CustomerSupportPresenter mPresenter;
    private EditText mDescription;
    private CheckBox mSendLogs;
    private AppCompatButton mSend;
    private ProgressBar mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the views, so the text listener and the view callbacks
        // always find it.
        mPresenter = new CustomerSupportPresenter(this, this);
        int padding = UiUtils.dpToPixel(16);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        mDescription = new EditText(this);
        mDescription.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        mDescription.setGravity(Gravity.TOP | Gravity.START);
        mDescription.setMinLines(6);
        mDescription.setHint(R.string.cux_v2_please_describe_your_concerns);
        mDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The second argument is 0 on every edit. The presenter's verdict comes back
                // through the enable and disable callbacks.
                mPresenter.validateFeedback(s.toString(), 0);
            }
        });
        root.addView(mDescription, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mSendLogs = new CheckBox(this);
        mSendLogs.setText(R.string.cux_send_log_files);
        root.addView(mSendLogs);
        mSend = new AppCompatButton(this);
        mSend.setText(R.string.cux_v2_send);
        // The button starts disabled until the presenter's validation or hideProgressBar enables
        // it.
        mSend.setEnabled(false);
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        root.addView(mSend);
        mProgress = new ProgressBar(this);
        mProgress.setVisibility(View.GONE);
        root.addView(mProgress);
        setContentView(root);
    }

    private void send() {
        CertAuthenticationModel model = CertAuthenticationModel.getInstance(this);
        // uuid and email stay null when no one is signed in, and submitFeedback receives those
        // nulls as they are.
        String uuid = null;
        String email = null;
        if (model.isLoggedIn()) {
            uuid = model.getLoggedInUUid();
            try {
                UserDataV7 userData = model.getCachedLoggedInUserData();
                LoginData login = userData == null ? null : userData.GetPrimaryEmail();
                email = login == null ? null : login.Login;
            } catch (Exception e) {
                email = null;
            }
        }
        String description = mDescription.getText().toString();
        // The title is the first 50 characters of the description. For example, a 120-character
        // text gives its first 50, and a 30-character text is used whole.
        String title = description.substring(0, Math.min(description.length(), 50));
        // Also passes the log-file choice and the device's ANDROID_ID value.
        mPresenter.submitFeedback(CustomerSupport.Category.GENERAL, uuid, email, title, description,
                mSendLogs.isChecked(), Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    @Override
    protected Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onLoggedOut() {
    }

    @Override
    public void enableSubmitButton() {
        mSend.setEnabled(true);
    }

    @Override
    public void disableSubmitButton() {
        mSend.setEnabled(false);
    }

    @Override
    public void disableEditText() {
        mDescription.setEnabled(false);
    }

    @Override
    public void showProgressBar() {
        // Send is disabled while a submission is in progress, and hideProgressBar turns it back
        // on.
        mSend.setEnabled(false);
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        mSend.setEnabled(true);
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void onShowFeedbackAlertDialog() {
        AlertMkitDialog dialog = AlertMkitDialog.newInstance(getString(R.string.feedback_sent), getString(R.string.thank_you_for_your_feedback));
        // Not cancelable and with no negative button, the dialog leaves Done as the way out, so
        // the flow ends through onPositiveClick.
        dialog.setPositiveText(getString(R.string.done)).showNegativeButton(false).setCancelable(false);
        dialog.show(getSupportFragmentManager(), "sent");
    }

    @Override
    public void noNetwork() {
        // Re-enables the description, which disableEditText may have locked, so the user can try
        // again.
        mDescription.setEnabled(true);
        UiUtils.createNoNetworkSnackbarAndShow(this, findViewById(android.R.id.content));
    }

    @Override
    public void onPositiveClick() {
        // The landing intent is optional; without it the screen just closes.
        Intent landing = getIntent().getParcelableExtra(IntentFactory.LANDING_PAGE_INTENT_EXTRA);
        if (landing != null) {
            startActivity(landing);
        }
        finish();
    }

    @Override
    public void onNegativeClick() {
    }
}
