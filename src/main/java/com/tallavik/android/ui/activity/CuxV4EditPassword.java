/*
 * Lets a signed-in user change their password by typing the current password, a new one and a
 * confirmation, and also lets them ask for a reset email. Three text watchers rerun checkPassword
 * on every edit to enable or disable the Save action, and the new-password watcher also feeds the
 * inherited strength meter. Save hides the keyboard and hands off to ChangePasswordPresenter,
 * which reads the fields back through the view getters and answers through onError, noNetwork,
 * invalidCurrentPassword or saved. The forgot-password link goes through ForgotPasswordPresenter
 * and shares progress views with saving, so hideProgress resets both flows.
 */
package com.tallavik.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.MovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.nulabinc.zxcvbn.Zxcvbn;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.PasswordRuleModel;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.auth.presenter.OOBECreateAccountPresenter;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.presenter.ChangePasswordPresenter;
import com.tallavik.android.ui.presenter.ForgotPasswordPresenter;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.utils.LoginUtils;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.ChangePasswordView;
import com.tallavik.android.ui.view.CreateAccountView;
import com.tallavik.android.ui.view.ForgotPasswordView;

public class CuxV4EditPassword extends PasswordMeterActivity implements ChangePasswordView, ForgotPasswordView {

    private static final String TAG = "EditPassword";
    private ToggleButton showPassword;
    private ToggleButton showPassword2;
    private ChangePasswordPresenter mPresenter;

    private EditText password1;
    private EditText password2;

    private AppCompatEditText existing;

    private TextInputLayout existingPasswordHolder;
    ForgotPasswordPresenter mPasswordPresenter;

    private ToggleButton existingPasswordShow;
    private View progress;
    InputMethodManager imm;

    private AppCompatTextView forgetPass;
    private View sendLResetProgress;
    private Intent redirectIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before any text watcher is attached below, so it is in place before the first
        // edit reaches the inherited passwordCheck.
        passwordChecker = new Zxcvbn();
        // Both presenters receive this activity twice, once as the Context and once as the view
        // callback they report back to.
        mPasswordPresenter = new ForgotPasswordPresenter(this, this);
        mPresenter = new ChangePasswordPresenter(CuxV4EditPassword.this, this);
        setContentView(R.layout.cux_v4_edit_password);
        passwordMeter = findViewById(R.id.passwordMeter);
        forgetPass = findViewById(R.id.forgetPass);
        sendLResetProgress = findViewById(R.id.sendLResetProgress);
        forgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is made invisible while a reset request is in flight, so this check
                // drops taps that arrive before hideProgress shows it again, and a second reminder
                // mail cannot be sent meanwhile.
                if (forgetPass.getVisibility() != AppCompatTextView.VISIBLE)
                    return;
                forgetPass.setVisibility(View.INVISIBLE);
                closeKeyboard();
                sendLResetProgress.setVisibility(View.VISIBLE);
                mPasswordPresenter.onSendReminderMail();
            }
        });

        existingPasswordHolder = findViewById(R.id.existingPasswordHolder);
        mStrengthMeterTv = findViewById(R.id.mStrengthMeterTv);
        showPassword = findViewById(R.id.showPassword);
        existingPasswordShow = findViewById(R.id.existingPasswordShow);
        showPassword2 = findViewById(R.id.showPassword2);
        progress = findViewById(R.id.progress);

        existing = findViewById(R.id.existingPassword);
        existing.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removes the red outline that invalidCurrentPassword puts on the field after a
                // rejected save, as soon as the user edits the current password.
                existingPasswordHolder.setBackground(null);
                checkPassword();
            }
        });
        password1 = findViewById(R.id.password1);
        password2 = findViewById(R.id.password2);


        // Only the new-password field drives the strength meter; the confirmation field only
        // rechecks whether Save may be enabled.
        password1.addTextChangedListener(newPasswordWatcher);
        password2.addTextChangedListener(mTextWatcher);


        // Colours read by the inherited strength meter, resolved through the Resources overload,
        // which does not apply a theme.
        mStrengthMeterColorOrange = getResources().getColor(R.color.create_account_strength_orange);
        mStrengthMeterColorGreen = getResources().getColor(R.color.zesty_green);

        // Each field gets its own toggle, so visibility can be switched per field.
        LoginUtils.setupShowHidePassword(password1, showPassword);
        LoginUtils.setupShowHidePassword(existing, existingPasswordShow);
        LoginUtils.setupShowHidePassword(password2, showPassword2);
        showBackButton();
    }

    /**
     * Enables Save only when the current password has at least 8 characters, the new password has
     * at least 8 characters, and the confirmation equals it exactly, including letter case.
     */
    private void checkPassword() {
        // An empty field and a 7-character field both fail here and disable Save before the new
        // passwords are even looked at.
        if (TextUtils.isEmpty(existing.getText().toString()) || existing.length() < 8) {
            setMenuEnableState(false);
            return;
        }
        String pass1 = password1.getText().toString();
        String pass2 = password2.getText().toString();

        // Example: new "Abcdefg1" with confirmation "abcdefg1" passes the length test with 8
        // characters but fails equals on letter case, so Save stays disabled; a matching
        // 7-character pair fails the length test instead.
        if (pass1.length() >= 8
                && !TextUtils.isEmpty(pass1)
                && pass1.equals(pass2)) {
            setMenuEnableState(true);
        } else {
            setMenuEnableState(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cux_v4_save_text, menu);
        saveMenuItem = menu.findItem(R.id.action_save);
        // The item uses a custom action view, so taps land on this inner view rather than reaching
        // onOptionsItemSelected; that is why the action_save branch there only returns true.
        save = saveMenuItem.getActionView().findViewById(R.id.saveItem);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while setMenuEnableState has the button disabled.
                if (!v.isEnabled())
                    return;
                hideKeyboardAndSave();
            }
        });
        // Save starts disabled until checkPassword accepts the input.
        setMenuEnableState(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Up navigation cancels without saving, so the caller gets RESULT_CANCELED and no
            // extras.
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        if (id == R.id.action_save) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private TextWatcher newPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Updates the Save state first, then passes the current new-password text to the
            // inherited strength check.
            checkPassword();
            passwordCheck(password1.getText().toString());
        }
    };
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkPassword();
        }
    };

    /**
     * Fetches the input method service on first use and caches it in imm. Hides the keyboard
     * against each field's window token, so it closes whichever of the three fields had focus.
     */
    private void closeKeyboard() {
        if (imm == null)
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(password1.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(password2.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(existing.getWindowToken(), 0);
    }

    private void hideKeyboardAndSave() {
        closeKeyboard();
        // The presenter pulls the values itself through existingPasswordValue and
        // newPasswordValue.
        mPresenter.save();
    }

    @Override
    public void onError(String errorString) {
        // Clears both spinners and restores the forgot-password link before showing the message
        // for the long duration.
        hideProgress();
        Snackbar.make(findViewById(android.R.id.content), errorString, Snackbar.LENGTH_LONG).show();
    }


    @Override
    public synchronized void hideProgress() {
        // Shared by the save flow and the reset flow: it hides both spinners and makes the
        // forgot-password link visible again, which re-arms its click guard.
        sendLResetProgress.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        forgetPass.setVisibility(View.VISIBLE);
    }

    @Override
    public void invalidCurrentPassword() {
        // Marks the current-password field in red; the field's own watcher clears it on the next
        // edit.
        existingPasswordHolder.setBackgroundResource(R.drawable.bg_red_stroke);
    }

    @Override
    public String newPasswordValue() {
        // Only the first new-password field is returned; checkPassword has already required the
        // confirmation to match before Save could be tapped.
        return password1.getText().toString();
    }

    @Override
    public String existingPasswordValue() {
        return existing.getText().toString();
    }

    @Override
    public void noNetwork() {
        UiUtils.createNoNetworkSnackbarAndShow(this, findViewById(android.R.id.content));
        hideProgress();
    }

    @Override
    public void saved(String newEmail) {
        hideProgress();
        Intent intent = new Intent();
        // The caller receives RESULT_OK with the value the presenter passed, under the extra key
        // newEmail.
        intent.putExtra("newEmail", newEmail);
        setResult(RESULT_OK, intent);

        // An optional follow-up screen is started before finishing; if starting it throws, the
        // error is logged and the activity still finishes with RESULT_OK.
        if (redirectIntent != null) {
            try {
                startActivity(redirectIntent);
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        finish();
    }

    @Override
    public void showProgress() {
        // Shows only the save spinner; the reset spinner is shown by the link click handler.
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public synchronized void showProgress(int progressMode, int mProgressMax, boolean isNewProgressIndeterminate) {
        // Progress mode, maximum and indeterminate flag are ignored; the same spinner is shown.
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void userNotFound() {
        Snackbar.make(findViewById(android.R.id.content), R.string.cux_v7_user_not_found, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void unauthorized() {
        // An authorization failure closes the screen through onLoggedOut.
        onLoggedOut();
    }

    @Override
    public String getEmail() {
        // Answers ForgotPasswordView with the login of the cached user's primary email, so no
        // address is typed on this screen.
        return ModelCache.getInstance(this).getAuthenticationModel().getCachedUserData().GetPrimaryEmail().Login;
    }


    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    protected void onLoggedOut() {
        finish();
    }

    @Override
    public void enableSendEmailButton(boolean enabled) {

    }

    @Override
    public void resetLinkSent() {
        Snackbar.make(findViewById(android.R.id.content), R.string.cux_forget_password_toast_text_sent_activity_forgot_password, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void resetLinkFailed() {
        Snackbar.make(findViewById(android.R.id.content), R.string.cux_forget_password_toast_text_error_send_activity_forgot_password, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onEmailInvalid() {

    }

    /**
     * A CreateAccountView whose only meaningful answer is getPassword, taken from the new-password
     * field; every other method returns null or false or does nothing.
     */
    private CreateAccountView mCreateAccountView = new CreateAccountView() {
        @Override
        public void showProgress(int progressMode, int mProgressMax, boolean isNewProgressIndeterminate) {

        }

        @Override
        public void hideProgress() {

        }

        @Override
        public void setTextTerms(SpannableString textTerms) {

        }

        @Override
        public void setTextTermsMovement(MovementMethod method) {

        }

        @Override
        public void setPasswordRules(PasswordRuleModel[] rules) {

        }

        @Override
        public String getEmail() {
            return null;
        }

        @Override
        public String getPassword() {
            return password1.getText().toString();
        }

        @Override
        public boolean isMarketingOptInChecked() {
            return false;
        }

        @Override
        public boolean isTermsAndConditionsChecked() {
            return false;
        }

        @Override
        public String getToSReadToken() {
            return null;
        }

        @Override
        public String getTosFinalToken() {
            return null;
        }

        @Override
        public void noNetwork() {

        }

        @Override
        public void createAccountSuccess() {

        }

        @Override
        public void close() {

        }

        @Override
        public void createAccountFailed(SynapseAuthenticationModel.Status status) {

        }
    };

    @Override
    public PasswordRuleModel[] getPasswordRules() {
        // Re-evaluates the password rules against the current new-password text on each call, so
        // the result follows the latest edit.
        return OOBECreateAccountPresenter.checkRules(this, newPasswordValue());
    }
}
