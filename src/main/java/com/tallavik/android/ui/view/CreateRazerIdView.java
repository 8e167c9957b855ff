package com.tallavik.android.ui.view;

import com.tallavik.android.auth.model.SynapseAuthenticationModel;

/**
 * The screen where a new user picks a user id and nickname.
 */
public interface CreateRazerIdView {
    String getRazerId();

    String getRazerNickname();

    void showProgress(int titleRes, int messageRes, boolean cancelable);

    void hideProgress();

    void saved();

    void saveFailed(SynapseAuthenticationModel.Status status);

    void close();
}
