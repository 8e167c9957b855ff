/*
 * Manages the cached user's primary email and one secondary email: it either adds a new secondary
 * address or shows an unverified one that can be deleted. onCreate reads the cached user data and
 * shows the primary address, with a resend-verification fragment if that address is unverified. It
 * then picks the mode: with no secondary address, or a verified one, the editable field stays
 * showing. Otherwise the ViewSwitcher shows the unverified address with a delete button and a
 * second resend fragment. checkEmail enables save from whichever field the mode selects, and the
 * ChangeEmailPresenter reports save or remove results through the ChangeEmailView callbacks, which
 * restore the controls on failure.
 */
package com.tallavik.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.snackbar.Snackbar;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.core.LoginData;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.components.CuxV2AccentedButtonOverridable;
import com.tallavik.android.ui.fragment.FragmentConfirmDialog;
import com.tallavik.android.ui.fragment.ResendVerificationFragment;
import com.tallavik.android.ui.presenter.ChangeEmailPresenter;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.ChangeEmailView;

public class CuxV4EditEmail2 extends BaseActivity implements ChangeEmailView{

    private static final String TAG = "CuxV4EditEmail2";
    /**
     * Set to the wall-clock time in milliseconds on every pause. Because the field is static, the
     * value outlives the activity instance.
     */
    public static long lastAccess;
    private ChangeEmailPresenter mPresenter;
    private View progress;
    private Intent redirectIntent;

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkEmail();
        }
    };

    /**
     * In add mode the single input field is checked, with no confirmation field; otherwise the
     * unverified address shown in email2. Nothing happens until email1 has been found in onCreate.
     * An empty field fails the pattern and keeps save off.
     */
    private void checkEmail() {
        if(email1 == null)return;
        String email1Text = addMode ? email1.getText().toString() : email2.getText().toString();
        boolean isValidEmail1 = Patterns.EMAIL_ADDRESS.matcher(email1Text).matches();
        setMenuEnableState(isValidEmail1);
    }

    private ViewSwitcher switcher;
    private CuxV2AccentedButtonOverridable delete;
    private AppCompatTextView email2;
    private EditText email1;
    /**
     * Starts true. onCreate clears it only when an unverified secondary address exists, and
     * removed sets it back to true.
     */
    private boolean addMode = true;
    private View stubEditEmail2;
    private AppCompatTextView email1Unverified;
    private View verifyEmail2;
    private AppCompatTextView currentEmail;
    private View stubVerifyEmail2;
    private ResendVerificationFragment mResendVerificationFragment1;
    private ResendVerificationFragment mResendVerificationFragment2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ChangeEmailPresenter(this,this);
        setContentView(R.layout.cux_v4_edit_email2_edit);
        progress = findViewById(R.id.progressEditEmail);

        // Both resend fragments are looked up from the layout: the first serves the primary
        // address and the second serves the unverified secondary address.
        mResendVerificationFragment1 = (ResendVerificationFragment) getSupportFragmentManager().findFragmentById(R.id.emailResender);
        mResendVerificationFragment2 = (ResendVerificationFragment) getSupportFragmentManager().findFragmentById(R.id.mResendVerificationFragment2);
        email1Unverified = (AppCompatTextView) findViewById(R.id.email1Unverified);
        verifyEmail2 = findViewById(R.id.verifyEmail2);
        email2 = (AppCompatTextView) findViewById(R.id.email2);
        stubEditEmail2 = findViewById(R.id.stubEmail2edit);
        delete = (CuxV2AccentedButtonOverridable)findViewById(R.id.delete);
        switcher = (ViewSwitcher)findViewById(R.id.switcher);
        // Deletion asks for confirmation first. Only onOkay starts the delete button's progress
        // and calls remove, and the result arrives in removed, onError or noNetwork.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentConfirmDialog d = new FragmentConfirmDialog.Builder(CuxV4EditEmail2.this).setMessage(getString(R.string.cux_this_email_will_be_removed)).buildErrorDialog();
                d.setOnConfirmListener(new FragmentConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onOkay() {
                        delete.showProgress();
                        mPresenter.remove();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDisimis() {

                    }
                });
                d.show(getFragmentManager(),"werwerw");
            }
        });
        currentEmail = (AppCompatTextView) findViewById(R.id.currentEmail);
        // Without cached user data there is nothing to show, so the activity closes. The return
        // skips the rest of setup, which leaves email1 null; this is the case the null check in
        // checkEmail covers.
        UserDataV7 userData = ModelCache.getInstance(CuxV4EditEmail2.this).getAuthenticationModel().getCachedUserData();
        if(userData==null){
            finish();
            return;
        }
        // The primary address is shown in every case. If it is verified, its resend fragment and
        // unverified label are hidden; otherwise the fragment is given the address to resend to.
        LoginData primaryLoginData = userData.getFirstPrimaryEmail();
        currentEmail.setText(primaryLoginData.Login);
        if(primaryLoginData.Verified){
            mResendVerificationFragment1.hide();
            email1Unverified.setVisibility(View.GONE);
        }else{
            mResendVerificationFragment1.setEmail(primaryLoginData.Login);
        }
        LoginData secondaryLoginData = null;
        // An exception while reading the secondary address is logged, and the address is treated
        // as absent, which leads to add mode.
        try {
            secondaryLoginData = userData.getSecondPrimaryEmail();
        }catch (Exception e){
            Log.e(TAG, Log.getStackTraceString(e));
        }
        // The watcher is attached before the mode is chosen. In either mode it reruns checkEmail,
        // which reads whichever field the mode selects.
        email1 = (EditText) findViewById(R.id.email1);
        email1.addTextChangedListener(mTextWatcher);
        // Example: a null or verified secondary address keeps the editable field. An unverified
        // one flips the switcher to its next child, shows delete, and gives that address to both
        // the email2 label and the second resend fragment.
        if(secondaryLoginData==null || secondaryLoginData.Verified){
            addMode = true;
        }else{
            addMode = false;
            delete.setVisibility(View.VISIBLE);
            switcher.showNext();
            mResendVerificationFragment2.setEmail(secondaryLoginData.Login);
            email2.setText(secondaryLoginData.Login);
        }
        // The animations are set after the initial showNext, so the first switch happens without a
        // fade. Only later switches, such as the one in removed, animate.
        switcher.setInAnimation(this, R.anim.cux_fade_in);
        switcher.setOutAnimation(this, R.anim.cux_fade_out);

        showBackButton();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cux_v4_save_text, menu);
        saveMenuItem = menu.findItem(R.id.action_save);
        save = (AppCompatTextView)saveMenuItem.getActionView().findViewById(R.id.saveItem);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!v.isEnabled()){
                    return;
                }

                hideKeyboardAndSave();
            }
        });

        // Save is forced off, and checkEmail then turns it back on if the current field holds a
        // valid address. If email1 is still null, the check returns early and save stays off.
        setMenuEnableState(false);
        checkEmail();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        } else if (id == R.id.action_save) {
            hideKeyboardAndSave();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void hideKeyboardAndSave() {
        // Save is disabled before the request, so repeated taps are dropped by the click listener.
        // onError and noNetwork turn it back on.
        save.setEnabled(false);
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only email1 is hidden from the keyboard, since email2 is a read-only text view.
        imm.hideSoftInputFromWindow(email1.getWindowToken(), 0);
        mPresenter.save();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkEmail();
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    public void removed() {
        addMode = true;
        delete.reset();
        switcher.showPrevious();
        checkEmail();
    }

    @Override
    public void saved(String newEmail) {
        hideProgress();
        Intent ret = new Intent();
        ret.putExtra("newEmail", newEmail);
        setResult(Activity.RESULT_OK, ret);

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
    public String emailValue() {
        // The value sent to the presenter follows the mode: the typed address when adding,
        // otherwise the unverified address shown in email2.
        if(addMode) {
            System.out.print("");
            return email1.getText().toString();
        }else {
            System.out.print("");
            return email2.getText().toString();
        }
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public synchronized void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onError(String s) {
        save.setEnabled(true);
        delete.reset();
        hideProgress();
        Snackbar.make(findViewById(android.R.id.content), s, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void noNetwork() {
        UiUtils.createNoNetworkSnackbarAndShow(this, findViewById(android.R.id.content));
        hideProgress();
        delete.reset();
        save.setEnabled(true);
    }

    @Override
    public void unauthorized() {
        onLoggedOut();
    }

    /**
     * logic after users login/logout
     */
    @Override
    protected void onLoggedOut() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        lastAccess = System.currentTimeMillis();
    }
}
