/*
 * Runs a two-page consent flow for marketing contact. Fragments in R.id.holder report the page
 * number, the user's choice and the selection JSON through the callback interfaces, and the shared
 * next button acts on that state. On page 0, next either opens the accept page on the back stack
 * or records an explicit decline and finishes with RESULT_CANCELED. On page 1 it saves the
 * selection on a pool thread and finishes with RESULT_OK when the save returns true;
 * IntentServiceNewsLetter is started on creation and again from the retry snackbar.
 */
package com.tallavik.android.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.tallavik.android.auth.model.MarketingItem;
import com.tallavik.android.auth.services.IntentServiceMarketingExplicitDecline;
import com.tallavik.android.auth.services.IntentServiceNewsLetter;
import com.tallavik.android.core.InvalidRefreshTokenException;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.components.CuxV2AccentedButtonV2;
import com.tallavik.android.ui.fragment.FragmentContactPermissionAccept;
import com.tallavik.android.ui.fragment.FragmentContactPermissionStart;
import com.tallavik.android.ui.utils.UiUtils;

import java.io.IOException;

import org.json.JSONObject;

public class ContactPermissionGDPR extends AppCompatActivity implements FragmentContactPermissionStart.OnPermissionAction, FragmentContactPermissionAccept.OnAgreeActions {

    private AppCompatTextView welovetotext;

    private AppCompatTextView footer;

    /**
     * Latest selection handed over by onEnableNext; it is the argument given to the save task.
     */
    JSONObject jsonObject;
    private RadioGroup radioGroup;
    private CuxV2AccentedButtonV2 next;
    /**
     * Kept so that a second tap on next cancels a save still running before starting another.
     */
    private AsyncTask lastTask;
    Snackbar snackbar;
    /**
     * Page-0 choice, set by onAccept and onDisagree; false until onAccept is called.
     */
    private boolean aggree;
    private int recyclerViewHeight = 0;
    /**
     * Current page from onPageId, where 0 is the start page and 1 the accept page; with any other
     * value next does nothing.
     */
    int page;
    private int weloveToTextHeight;
    private RecyclerView recyclerView;

    @Override
    public void onBackPressed() {
        // Read before super.onBackPressed, which pops the back stack and would make the count 0
        // for a press from page 1 as well.
        boolean leavingFlow = getSupportFragmentManager().getBackStackEntryCount() == 0;
        super.onBackPressed();
        // Only a back press that leaves the flow starts the explicit-decline service. One that
        // pops page 1 back to page 0 does not.
        if (leavingFlow)
            startService(new Intent(this, IntentServiceMarketingExplicitDecline.class));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cux_contact_permission_gdpr_base);
        startService(new Intent(this, IntentServiceNewsLetter.class));
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost of losing it on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.holder, new FragmentContactPermissionStart()).commitAllowingStateLoss();
        footer = findViewById(R.id.footer);
        next = findViewById(R.id.next);
        // Next stays disabled until a fragment calls onAccept, onDisagree or onEnableNext.
        next.setEnabled(false);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContactPermissionGDPR.this.page == 0) {
                    if (aggree) {
                        // Added to the back stack, so back returns to the start page; the custom
                        // animations slide in from the right and play in reverse on pop.
                        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right).replace(R.id.holder, new FragmentContactPermissionAccept()).addToBackStack("accepted").commitAllowingStateLoss();
                    } else {
                        startService(new Intent(ContactPermissionGDPR.this, IntentServiceMarketingExplicitDecline.class));
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                } else if (ContactPermissionGDPR.this.page == 1) {
                    // Only a task still RUNNING is cancelled, and its result is then ignored.
                    if (lastTask != null && lastTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                        lastTask.cancel(true);
                        lastTask = null;
                    }

                    lastTask = new AsyncTask<JSONObject, Void, Object>() {
                        @Override
                        protected void onPostExecute(Object o) {
                            super.onPostExecute(o);
                            // A finishing activity ignores the result; otherwise the button leaves
                            // its progress state before any outcome is handled.
                            if (isFinishing())
                                return;
                            next.reset();
                            if (isCancelled()) return;

                            if (o instanceof Exception) {
                                // An invalid refresh token restarts the app's launch activity as a
                                // new task and finishes every activity in this task's affinity.
                                if (o instanceof InvalidRefreshTokenException) {
                                    Intent mStartActivity = Intent.makeRestartActivityTask(getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent());
                                    startActivity(mStartActivity);
                                    finish();
                                    finishAffinity();
                                } else if (o instanceof IOException) {
                                    UiUtils.createNoNetworkSnackbarAndShow(ContactPermissionGDPR.this, findViewById(android.R.id.content));
                                } else {
                                    // Any other exception shows its message in a long snackbar.
                                    Snackbar.make(findViewById(android.R.id.content), ((Exception) o).getMessage(), Snackbar.LENGTH_LONG).show();
                                }
                            } else if (Boolean.TRUE.equals(o)) {
                                // Only a true result from saveNewsLetterSelection finishes with
                                // RESULT_OK. False leaves the page open.
                                setResult(RESULT_OK);
                                finish();
                            }
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            next.showProgress();
                        }


                        @Override
                        protected Object doInBackground(JSONObject... lists) {
                            JSONObject selection = lists[0];
                            try {
                                boolean success = MarketingItem.saveNewsLetterSelection(ContactPermissionGDPR.this, selection);
                                // The marketing screen is marked as shown only if the save
                                // succeeded.
                                if (success)
                                    MarketingItem.setMarketingHasBeenShown(ContactPermissionGDPR.this, true);
                                return success;
                            } catch (Exception e) {
                                Log.e("exceptionCaught", "exception:" + e.getMessage());
                                return e;
                            }
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonObject);

                }
            }
        });
    }

    @Override
    public void onDisableNext() {
        next.setEnabled(false);
    }

    @Override
    public void onAccept() {
        next.setEnabled(true);
        aggree = true;
    }


    @Override
    public void onDisagree() {
        next.setEnabled(true);
        aggree = false;
    }

    @Override
    public void onEnableNext(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        next.setEnabled(true);
    }

    @Override
    public void onPageId(int id) {
        page = id;
        // Page 0 shows one footer note and every other id shows the second.
        footer.setText(id == 0 ? R.string.cux_gdpr_note_that_razer_would_continue_send_you_email_that_are_necessary_for_the_operation_of_your_account_this_include_receipts_for_your_purchases_security_information_or_feature_related_emails_that_you_have_explicitly_requested_for : R.string.gdpr_note_offers_and_updates_will_only_be_sent_to_verified_email_address);
    }


    /**
     * The persistent snackbar is kept in a field so that retry can dismiss it.
     */
    @Override
    public void showRetryFetch() {
        snackbar = UiUtils.createNoNetworkSnackbarPersistentWithRetry(this, findViewById(android.R.id.content), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        snackbar.show();
    }

    /**
     * Relies on snackbar having been set by showRetryFetch, which the retry click ensures; it
     * restarts the newsletter service and then broadcasts KEY_FILTER_REFRESH.
     */
    private void retry() {
        startService(new Intent(this, IntentServiceNewsLetter.class));
        snackbar.dismiss();
        sendBroadcast(new Intent(FragmentContactPermissionAccept.KEY_FILTER_REFRESH));
    }
}
