package com.tallavik.android.ui.activity.base;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.tallavik.android.auth.activity.base.StatefulBaseActivity;
import com.tallavik.android.auth.base.CommonConstants;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.presenter.OOBEPresenter;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.presenter.Presenter;

import java.util.Arrays;

/**
 * Base of the library's screens: a presenter that follows the lifecycle, the toolbar back button,
 * the save action in the toolbar, a progress dialog, snackbars, and sign-out handling (a removed
 * device account ends in onLoggedOut).
 */
public abstract class BaseActivity extends StatefulBaseActivity {

    /**
     * Save action of screens whose menu has one; setMenuEnableState switches both.
     */
    protected MenuItem saveMenuItem;
    protected AppCompatTextView save;
    protected WebView webView;

    private ProgressDialog mProgressDialog;
    private Account[] mKnownAccounts;

    private final OnAccountsUpdateListener mAccountsListener = new OnAccountsUpdateListener() {
        @Override
        public void onAccountsUpdated(Account[] accounts) {
            Account[] known = mKnownAccounts;
            mKnownAccounts = certAccounts();
            if (known == null) {
                return;
            }
            for (Account account : known) {
                if (!Arrays.asList(mKnownAccounts).contains(account)) {
                    onAccountRemoved(account);
                }
            }
        }
    };

    /**
     * The screen's presenter, or null.
     */
    protected abstract Presenter getPresenter();

    /**
     * Called when the user was signed out (by askToLogout or by removal of the account).
     */
    protected abstract void onLoggedOut();

    /**
     * A device account of the library's type was removed, e.g. in the system settings.
     */
    protected void onAccountRemoved(Account account) {
        onLoggedOut();
    }

    @Override
    public OOBEPresenter[] getPresenters() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKnownAccounts = certAccounts();
        try {
            AccountManager.get(this).addOnAccountsUpdatedListener(mAccountsListener, null, false);
        } catch (Exception e) {
            // account listener is optional
        }
    }

    private Account[] certAccounts() {
        try {
            return AccountManager.get(this).getAccountsByType(CommonConstants.getAccountTypeCert(this));
        } catch (Exception e) {
            return new Account[0];
        }
    }

    @Override
    protected void onDestroy() {
        try {
            AccountManager.get(this).removeOnAccountsUpdatedListener(mAccountsListener);
        } catch (Exception e) {
            // not registered
        }
        hideProgress();
        Presenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Uses the layout's R.id.toolbar as action bar, when there is one, and shows its back arrow.
     */
    protected void showBackButton() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null && getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Enables or disables the toolbar's save action; disabled it is dimmed.
     */
    protected void setMenuEnableState(boolean enabled) {
        if (saveMenuItem != null) {
            saveMenuItem.setEnabled(enabled);
        }
        if (save != null) {
            save.setEnabled(enabled);
            save.setAlpha(enabled ? 1f : 0.5f);
        }
    }

    private View snackbarParent() {
        return findViewById(android.R.id.content);
    }

    protected void snackBar(String message) {
        if (message == null || snackbarParent() == null) {
            return;
        }
        Snackbar.make(snackbarParent(), message, Snackbar.LENGTH_LONG).show();
    }

    protected void snackBar(int messageRes) {
        snackBar(getString(messageRes));
    }

    /**
     * Modal progress dialog with a title and a message from resources.
     */
    public synchronized void showProgress(int titleRes, int messageRes, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.setTitle(titleRes != 0 ? getString(titleRes) : null);
        mProgressDialog.setMessage(messageRes != 0 ? getString(messageRes) : null);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.show();
    }

    public synchronized void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Asks for confirmation, then signs the user out and calls onLoggedOut.
     */
    protected void askToLogout() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.cux_are_you_sure_you_want_to_log_out)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                })
                .show();
    }

    private void logout() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                CertAuthenticationModel.getInstance(BaseActivity.this).logout();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (!isFinishing()) {
                    mKnownAccounts = certAccounts();
                    onLoggedOut();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
