/*
 * Checks the user id and nickname the view holds, then saves them in a background task through
 * CertAuthenticationModel.updateRazerId and reports success or the failing Status to the view. The
 * local checks run first, so a bad value never starts the task. The base class run method cancels
 * any earlier task of this presenter still in flight. onPostExecute drops the result once
 * canUpdateView reports the screen finishing or destroyed.
 */
package com.tallavik.android.ui.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.view.CreateRazerIdView;

import java.util.regex.Pattern;

/**
 * Saves the user id and nickname a new user picked.
 */
public class CreateRazerIdPresenter extends Presenter<CreateRazerIdView> {
    /**
     * Allows letters, digits, underscore and hyphen only; the * would also match an empty string,
     * but check tests the length before this pattern.
     */
    private static final Pattern ID_CHARS = Pattern.compile("^[A-Za-z0-9_-]*$");

    public CreateRazerIdPresenter(Context context, CreateRazerIdView view) {
        super(context, view);
    }

    public void onSaveId() {
        final String razerId = mView.getRazerId();
        final String nickname = mView.getRazerNickname();
        // check returns null when both values pass, otherwise a Status holding the first failing
        // code, which goes to the view without any network call.
        SynapseAuthenticationModel.Status invalid = check(razerId, nickname);
        if (invalid != null) {
            mView.saveFailed(invalid);
            return;
        }
        run(new AsyncTask<Void, Void, Object>() {
            @Override
            protected void onPreExecute() {
                mView.showProgress(R.string.cux_generic_label_please_wait, 0, false);
            }

            @Override
            protected Object doInBackground(Void... voids) {
                return CertAuthenticationModel.getInstance(mContext).updateRazerId(razerId, nickname);
            }

            @Override
            protected void onPostExecute(Object result) {
                if (!canUpdateView()) {
                    return;
                }
                mView.hideProgress();
                // doInBackground returns the Status from updateRazerId, so the cast holds; only
                // Code.OK counts as saved, and any other code goes to saveFailed.
                SynapseAuthenticationModel.Status status = (SynapseAuthenticationModel.Status) result;
                if (status.code == SynapseAuthenticationModel.Code.OK) {
                    mView.saved();
                } else {
                    mView.saveFailed(status);
                }
            }
        });
    }

    /**
     * Tests the id's length, then its characters, then the nickname, and returns the first
     * failure. Example: "abcd" fails the length check (4 < 5), "abc de" passes length 6 but fails
     * the characters on the space, and id "player_1" with nickname "jo" gives NICKNAME_TOO_SHORT.
     * A null or empty nickname is accepted.
     */
    private static SynapseAuthenticationModel.Status check(String razerId, String nickname) {
        if (razerId == null || razerId.length() < 5 || razerId.length() > 24) {
            return new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.RAZER_ID_LENGTH_ERROR, null);
        }
        if (!ID_CHARS.matcher(razerId).matches()) {
            return new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.INVALID_RAZERID_CHARS, null);
        }
        if (!TextUtils.isEmpty(nickname) && nickname.length() < 3) {
            return new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.NICKNAME_TOO_SHORT, null);
        }
        return null;
    }
}
