/*
 * Base class of the sign-in screen that implements the callbacks the sign-in and two-factor
 * presenters call. A sign-in runs like this: a start callback shows a non-cancelable progress
 * dialog, and a failure hides it and shows a snackbar. When two-factor is required, a numeric code
 * dialog opens, backed by a new OOBETFAInputPresenter whose success and failure callbacks reuse
 * the sign-in ones. On success the result is set, and a waiting token request is answered;
 * otherwise the landing page is started unless this is a guest upgrade, and the screen finishes.
 */
package com.tallavik.android.ui.activity.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.certificate.CertLoginPresenter;
import com.tallavik.android.auth.presenter.OOBETFAInputPresenter;
import com.tallavik.android.auth.view.OOBEEmailPasswordView;
import com.tallavik.android.auth.view.OOBEiLoginView;
import com.tallavik.android.auth.view.OOBEiTFAInputView;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.PasswordMeterActivity;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.content_provider.RazerContentTokenProvider;
import com.tallavik.android.ui.utils.UiUtils;

import java.util.ArrayList;

/**
 * Base of the sign-in screen: the email and password sign-in presenter, the two-factor code
 * dialog, the terms step (handled by the presenters) and what happens after a sign-in (result,
 * pending token requests, landing page).
 */
public abstract class BaseTFALoginActivity extends PasswordMeterActivity
        implements OOBEiLoginView, OOBEEmailPasswordView, OOBEiTFAInputView {

    protected CertLoginPresenter mLoginPresenter;
    /**
     * True when a guest opened the screen to get an account (IntentFactory.ANON_UPGRADE_EXTRA).
     */
    protected boolean anonUpgrade;
    /**
     * Link key of a pending third-party link (extra "link_key"), sent with the next sign-in.
     */
    protected String mSsiLinkKey;

    private boolean mLoginRequired;
    private OOBETFAInputPresenter mTfaPresenter;
    private EditText mTfaCode;
    private AlertDialog mTfaDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The extra defaults to false, so a missing intent or extra means an ordinary sign-in.
        anonUpgrade = intent != null && intent.getBooleanExtra(IntentFactory.ANON_UPGRADE_EXTRA, false);
        // Null when no link is pending; getSSILinkKey and getLinkKey both hand this value to the
        // presenters.
        mSsiLinkKey = intent == null ? null : intent.getStringExtra("link_key");
        // Created before super.onCreate, which forwards onCreate to the presenters.
        mLoginPresenter = new CertLoginPresenter(this, this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Whether the user must sign in (no guest and no leaving without signing in).
     */
    protected void setLoginRequired(boolean required) {
        mLoginRequired = required;
    }

    protected boolean isLoginRequired() {
        return mLoginRequired;
    }

    //region OOBEView

    @Override
    public void onNoNetwork() {
        hideProgress();
        UiUtils.createNoNetworkSnackbarAndShow(this, findViewById(android.R.id.content));
    }

    @Override
    public boolean handleTosAutomatically() {
        return true;
    }

    @Override
    public void onShowTos(String tosSessionToken) {
        // No terms screen opens here; the user only sees the error and the progress dialog is
        // closed.
        hideProgress();
        snackBar(R.string.cux_toast_text_error_tos_not_checked_activity_create_account);
    }

    @Override
    public String getTosReadToken() {
        return null;
    }

    @Override
    public String getTosConsentToken() {
        return null;
    }

    @Override
    public void onTFALImitReached() {
        hideProgress();
        snackBar(R.string.cux_tfa_too_many_attempts);
    }

    /**
     * Asks for the two-factor code in a dialog; the code is checked by OOBETFAInputPresenter.
     */
    @Override
    public void onTFARequired(Requires2FaException exception) {
        hideProgress();
        // A new presenter is built from each exception and replaces any earlier one, together with
        // the code field and the dialog.
        mTfaPresenter = new OOBETFAInputPresenter(this, this, exception);
        mTfaCode = new EditText(this);
        // The same numeric field feeds both the OK and the backup-code buttons.
        mTfaCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        mTfaCode.setSingleLine(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.cux_tfa_enter_code)
                .setView(mTfaCode)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A blank entry starts nothing (getCode trims), yet the dialog still
                        // closes because AlertDialog buttons dismiss it.
                        if (!TextUtils.isEmpty(getCode())) {
                            mTfaPresenter.startTFA();
                        }
                    }
                })
                .setNeutralButton(R.string.cux_tfa_use_backup_code, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TextUtils.isEmpty(getCode())) {
                            mTfaPresenter.startTFABackupCode();
                        }
                    }
                });
        // Kept so that onTFAFailedInvalidCode can show this same dialog again.
        mTfaDialog = builder.show();
    }

    //endregion

    //region OOBEiLoginView

    @Override
    public String getSSILinkKey() {
        return mSsiLinkKey;
    }

    @Override
    public void onLoginStart() {
        // Not cancelable, so it stays up until a result callback hides it.
        showProgress(R.string.cux_generic_label_please_wait, 0, false);
    }

    /**
     * Returns RESULT_OK with the user's UUID, answers a pending token request if there is one,
     * and otherwise opens the landing page.
     */
    @Override
    public void onLoginSuccess() {
        hideProgress();
        // The result is set before the branch, so it is returned whether the screen finishes here
        // or inside hasPendingContentProvider.
        setResult(RESULT_OK, IntentFactory.CreateLoginResultIntent(true,
                CertAuthenticationModel.getInstance(this).getLoggedInUUid(), null));
        // That path has already finished the activity, and no landing page is opened.
        if (hasPendingContentProvider()) {
            return;
        }
        // A guest upgrade goes back to its caller with the result only; landing is null when no
        // landing page is stored.
        if (!anonUpgrade) {
            Intent landing = IntentFactory.getLandingPageIntent(this);
            if (landing != null) {
                startActivity(landing);
            }
        }
        finish();
    }

    @Override
    public void onLoginFailedGeneral(String message) {
        hideProgress();
        // A null or empty message falls back to the generic unknown-error text.
        if (TextUtils.isEmpty(message)) {
            snackBar(R.string.cux_toast_text_error_unknown_activity_create_account);
        } else {
            snackBar(message);
        }
    }

    @Override
    public void onLoginFailureInvalidCredentials() {
        hideProgress();
        snackBar(R.string.cux_toast_text_error_invalid_password);
    }

    @Override
    public void onLoginFailureTemporarilyBanned() {
        hideProgress();
        snackBar(R.string.cux_login_temporarily_banned);
    }

    //endregion

    //region OOBEiTFAInputView

    @Override
    public String getCode() {
        // Null before any two-factor dialog exists; the trim makes a spaces-only entry count as
        // empty.
        return mTfaCode == null ? null : mTfaCode.getText().toString().trim();
    }

    @Override
    public String getLinkKey() {
        // The two-factor presenter gets the same link key as the sign-in presenter.
        return getSSILinkKey();
    }

    @Override
    public void onTFALoginStart() {
        showProgress(R.string.cux_generic_label_please_wait, 0, false);
    }

    @Override
    public void onTFALoginSuccess(String otpToken) {
        // Two-factor success ends exactly like a password sign-in; the otp token is not used here.
        onLoginSuccess();
    }

    @Override
    public void onTFALoginSuccessButLowBackupCodes(String otpToken, int remainingBackupCodes) {
        // The count fills the string's format argument, e.g. 2 remaining codes gives that text
        // with 2; it is shown before onLoginSuccess runs.
        snackBar(getString(R.string.cux_tfa_backup_codes_left, remainingBackupCodes));
        onLoginSuccess();
    }

    @Override
    public void onTFAFailedGeneral(String message) {
        // The progress dialog is hidden inside onLoginFailedGeneral.
        onLoginFailedGeneral(message);
    }

    @Override
    public void onTFAFailedInvalidCode() {
        hideProgress();
        snackBar(R.string.cux_tfa_invalid_code);
        // mTfaDialog and mTfaCode are set together in onTFARequired, so this reopens the last code
        // dialog with a cleared field.
        if (mTfaDialog != null && !isFinishing()) {
            mTfaCode.setText("");
            mTfaDialog.show();
        }
    }

    @Override
    public void onTFAGenerateNewBackCodesSuccess(ArrayList<String> codes) {
        // One code per line in the dialog message.
        new AlertDialog.Builder(this)
                .setTitle(R.string.cux_tfa_backup_codes)
                .setMessage(TextUtils.join("\n", codes))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onTFAResendStart() {
        showProgress(R.string.cux_generic_label_please_wait, 0, false);
    }

    @Override
    public void onTFAResendEnd() {
        // Hides the progress dialog whatever the outcome; success is reported separately through
        // onTFAResendSMSSuccess.
        hideProgress();
    }

    @Override
    public void onTFAResendSMSSuccess() {
        snackBar(R.string.cux_tfa_code_sent);
    }

    //endregion

    /**
     * When another app asked RazerContentTokenProvider for a token and is waiting for this
     * sign-in, answers it and closes the screen; true in that case.
     */
    protected boolean hasPendingContentProvider() {
        RazerContentTokenProvider provider = RazerContentTokenProvider.getProviderInstance();
        // No instance, or no request waiting for sign-in, leaves the normal flow to the caller.
        if (provider == null || !provider.pendingAuth) {
            return false;
        }
        // The waiting request gets the current logged-in state, which may be false.
        provider.onAuthFinished(CertAuthenticationModel.getInstance(this).isLoggedIn());
        finish();
        return true;
    }

    /**
     * The device already has a signed-in account: continue with it. Returns RESULT_OK and opens
     * the landing page.
     */
    protected void baseGotoSsoScreen() {
        setResult(RESULT_OK, IntentFactory.CreateLoginResultIntent(true,
                CertAuthenticationModel.getInstance(this).getLoggedInUUid(), null));
        if (hasPendingContentProvider()) {
            return;
        }
        Intent landing = IntentFactory.getLandingPageIntent(this);
        // Unlike onLoginSuccess, no finish follows, so this screen stays open behind the landing
        // page.
        if (landing != null && !anonUpgrade) {
            startActivity(landing);
        }
    }
}
