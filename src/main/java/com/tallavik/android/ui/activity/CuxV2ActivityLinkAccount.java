/*
 * Lets a user who signed in through a provider link it to an existing account by entering that
 * account's password. onCreate builds the layout in code from the intent extras. The button runs
 * link, which signs in on a background thread with the email, password and link key, then reports
 * the outcome on the UI thread. Success sets RESULT_OK and closes the screen, and every failure
 * leaves it open with a message.
 */
package com.tallavik.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.utils.UiUtils;

import java.io.IOException;

/**
 * A third-party sign-in matched an existing account: the user signs in to that account with its
 * password, which links the provider to it (link key). Ends with RESULT_OK once signed in.
 */
public class CuxV2ActivityLinkAccount extends BaseActivity {
    /**
     * Keys under which createIntent stores the values that onCreate and link read back.
     */
    private static final String EXTRA_CONTACT = "contact";
    private static final String EXTRA_PROVIDER = "provider";
    private static final String EXTRA_LABEL = "label";
    private static final String EXTRA_LINK_KEY = "link_key";

    private EditText mPassword;
    private AppCompatButton mLink;

    /**
     * contact is the existing account's email, label its user id or name.
     */
    public static Intent createIntent(Context context, String contact, String provider, String label, String linkKey) {
        Intent intent = new Intent(context, CuxV2ActivityLinkAccount.class);
        intent.putExtra(EXTRA_CONTACT, contact);
        intent.putExtra(EXTRA_PROVIDER, provider);
        intent.putExtra(EXTRA_LABEL, label);
        intent.putExtra(EXTRA_LINK_KEY, linkKey);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = UiUtils.dpToPixel(16);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView explanation = new TextView(this);
        // The explanation names the provider and the account email, both taken from the intent.
        explanation.setText(getString(R.string.cux_link_account_explanation,
                getIntent().getStringExtra(EXTRA_PROVIDER), getIntent().getStringExtra(EXTRA_CONTACT)));
        root.addView(explanation);
        mPassword = new EditText(this);
        // The password variation masks the typed characters.
        mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mPassword.setHint(R.string.cux_label_password);
        root.addView(mPassword);
        mLink = new AppCompatButton(this);
        mLink.setText(R.string.cux_link_account);
        mLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                link();
            }
        });
        root.addView(mLink);
        setContentView(root);
    }

    private void link() {
        final String email = getIntent().getStringExtra(EXTRA_CONTACT);
        final String linkKey = getIntent().getStringExtra(EXTRA_LINK_KEY);
        final String password = mPassword.getText().toString();
        // The task returns either the sign-in result or the exception it threw, so onPostExecute
        // can tell the outcomes apart by type.
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected void onPreExecute() {
                // The button stays disabled until the task ends, so a second tap cannot start a
                // parallel sign-in.
                mLink.setEnabled(false);
                showProgress(R.string.cux_generic_label_please_wait, 0, false);
            }

            @Override
            protected Object doInBackground(Void... voids) {
                try {
                    return CertAuthenticationModel.getInstance(CuxV2ActivityLinkAccount.this)
                            .createSignedCertEmailPassword(email, password, linkKey, null, null);
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                // If the activity is closing, the result is dropped and no views or snackbars are
                // touched.
                if (isFinishing()) {
                    return;
                }
                hideProgress();
                mLink.setEnabled(true);
                // Order matters here. The specific exception types are checked before the general
                // Exception branch, which would otherwise catch them.
                if (result instanceof IOException) {
                    UiUtils.createNoNetworkSnackbarAndShow(CuxV2ActivityLinkAccount.this, findViewById(android.R.id.content));
                } else if (result instanceof Requires2FaException) {
                    snackBar(R.string.cux_link_account_needs_tfa);
                } else if (result instanceof Exception) {
                    snackBar(((Exception) result).getMessage());
                } else {
                    // Any result that is not an exception, null included, counts as a successful
                    // link.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Presenter getPresenter() {
        // No presenter backs this screen.
        return null;
    }

    @Override
    protected void onLoggedOut() {
    }
}
