/*
 * Gates the send action on the description's length and sends support feedback in a background
 * task through the cached authentication model. submitFeedback shows a progress bar and locks the
 * text field, then hands the task to the base class run method, which cancels any earlier task of
 * this presenter. On the main thread, a returned exception becomes the view's noNetwork callback,
 * and any other result, including null, shows the confirmation dialog.
 */
package com.tallavik.android.ui.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.core.CustomerSupport;
import com.tallavik.android.ui.view.FeedbackView;

import java.io.IOException;

/**
 * Checks and sends support tickets and feedback.
 */
public class CustomerSupportPresenter extends Presenter<FeedbackView> {
    /**
     * Shortest description accepted.
     */
    public static final int MIN_DESCRIPTION_LENGTH = 1;

    public CustomerSupportPresenter(Context context, FeedbackView view) {
        super(context, view);
    }

    /**
     * Enables the send action when the description has at least max(minLength, 1) characters
     * that are not blank.
     */
    public boolean validateFeedback(String description, int minLength) {
        // Trims before measuring, so whitespace alone never counts, and a minLength of 0 or below
        // still needs one character. Example: "  hi " with minLength 3 trims to "hi", and 2 < 3
        // disables the button.
        boolean valid = !TextUtils.isEmpty(description) && description.trim().length() >= Math.max(minLength, MIN_DESCRIPTION_LENGTH);
        if (valid) {
            mView.enableSubmitButton();
        } else {
            mView.disableSubmitButton();
        }
        return valid;
    }

    public void submitFeedback(final CustomerSupport.Category category, final String uuid, final String email,
                               final String title, final String description, final boolean includeLogs,
                               final String deviceId) {
        run(new AsyncTask<Void, Void, Object>() {
            @Override
            protected void onPreExecute() {
                mView.showProgressBar();
                mView.disableEditText();
            }

            @Override
            protected Object doInBackground(Void... voids) {
                try {
                    return ModelCache.getInstance(mContext).getAuthenticationModel().submitCustomerSupportFeedback(
                            category, uuid, email, title, description, includeLogs, deviceId);
                } catch (Exception e) {
                    // The exception is returned rather than thrown, so onPostExecute, on the main
                    // thread, can pick the view callback from the result's type.
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (!canUpdateView()) {
                    return;
                }
                mView.hideProgressBar();
                // Both exception branches call noNetwork, so an IOException and every other
                // exception reach the view the same way.
                if (result instanceof IOException) {
                    mView.noNetwork();
                } else if (result instanceof Exception) {
                    mView.noNetwork();
                } else {
                    mView.onShowFeedbackAlertDialog();
                }
            }
        });
    }
}
