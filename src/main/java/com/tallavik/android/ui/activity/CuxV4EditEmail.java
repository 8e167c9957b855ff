/*
 * Lets the user type a new email address twice and passes it to a ChangeEmailPresenter to save.
 * One text watcher on both fields reruns checkEmail after every edit, so save is enabled only
 * while both fields match the platform email pattern and are equal ignoring case;
 * onCreateOptionsMenu and onResume run the same check. Saving hides the keyboard and calls the
 * presenter, which reads the address back through emailValue. Results come back through the
 * ChangeEmailView callbacks: saved returns the address to the caller and finishes, onError and
 * noNetwork show a snackbar, and unauthorized closes the screen.
 */
package com.tallavik.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.snackbar.Snackbar;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.presenter.ChangeEmailPresenter;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.ChangeEmailView;

public class CuxV4EditEmail extends BaseActivity implements ChangeEmailView {


    private ChangeEmailPresenter mPresenter;
    private View progress;
    private EditText email1;
    private EditText email2;
    private Intent redirectIntent;

    /**
     * One watcher instance serves both fields, and only afterTextChanged acts, so any edit to
     * either field re-evaluates the pair as a whole.
     */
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

    private void checkEmail() {
        String email1Text = email1.getText().toString();
        String email2Text = email2.getText().toString();
        boolean isValidEmail1 = android.util.Patterns.EMAIL_ADDRESS.matcher(email1Text).matches();
        boolean isValidEmail2 = android.util.Patterns.EMAIL_ADDRESS.matcher(email2Text).matches();
        boolean matchEmail = email1Text.toLowerCase().equals(email2Text.toLowerCase());
        setMenuEnableState(isValidEmail1 && isValidEmail2 && matchEmail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ChangeEmailPresenter(this,this);
        setContentView(R.layout.cux_v4_edit_email);
        progress = findViewById(R.id.progress);
        email1 = (EditText) findViewById(R.id.email1);
        email2 = (EditText) findViewById(R.id.email2);

        // The listeners are attached only after both fields are found, because checkEmail reads
        // both fields on every call.
        email1.addTextChangedListener(mTextWatcher);
        email2.addTextChangedListener(mTextWatcher);


        showBackButton();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cux_v4_save_text, menu);
        saveMenuItem = menu.findItem(R.id.action_save);
        // The save item uses a custom action view, so taps are handled on this inner text view. A
        // tap while the view is disabled is dropped, so an invalid or mismatched pair does not
        // reach the presenter this way.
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

        // The save item starts from the current field contents; the text watcher and onResume run checkEmail again.
        checkEmail();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up navigation reports RESULT_CANCELED, so the caller can tell it apart from a completed
        // save.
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

    /**
     * The keyboard is hidden using both fields' window tokens, whichever one has focus. The
     * presenter then pulls the address through emailValue.
     */
    private void hideKeyboardAndSave() {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(email1.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(email2.getWindowToken(), 0);
        mPresenter.save();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluates the save state each time the activity comes back to the foreground.
        checkEmail();
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    public void removed() {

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
            }
        }
        finish();
    }

    @Override
    public String emailValue() {
        // Only the first field is returned. checkEmail has already required the second field to
        // equal it ignoring case, so the capitalisation typed in the first field is what gets
        // saved.
        return email1.getText().toString();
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
        hideProgress();
        Snackbar.make(findViewById(android.R.id.content), s, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void noNetwork() {
        UiUtils.createNoNetworkSnackbarAndShow(this, findViewById(android.R.id.content));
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

}
