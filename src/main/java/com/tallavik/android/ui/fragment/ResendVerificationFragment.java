/*
 * Provides an embedded resend-verification control whose VerifyAccountPresenter is created in
 * onCreate and reports back through the VerifyAccountView methods. The email must be supplied with
 * setEmail before the resend tap, because emailToResend returns it to the presenter. The progress
 * view's visibility shows a request in progress and also blocks repeated taps. Results appear as
 * snackbars anchored to the root view.
 */
package com.tallavik.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.presenter.VerifyAccountPresenter;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.VerifyAccountView;

import java.io.IOException;
import java.util.Locale;

public class ResendVerificationFragment extends Fragment implements VerifyAccountView {


    /**
     * Set only through setEmail and not kept in arguments or saved state.
     */
    private String mEmail;
    private VerifyAccountPresenter mVerifyAccountPresenter;
    private View parent;
    private View progress;
    private View resend;

    @Override
    public String emailToResend() {
        return this.mEmail;
    }

    /**
     * The pin arguments are ignored; this only shows the progress view.
     */
    @Override
    public void showProgress(int pin, int totalpin,boolean ispinentry) {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void verificationResent() {
        Snackbar.make(parent,R.string.cux_toast_text_sent_activity_verify_account,Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void verificationResendFailed(Exception error) {
        // IOException is tested first, so an IOException is always reported as a network problem
        // even if its message says the user is already verified.
        if(error instanceof IOException)
            UiUtils.createNoNetworkSnackbarAndShow(getActivity(),parent);
        else if(error.getMessage()!=null&&error.getMessage().equals("User is already verified."))
        {
            String currentLang = Locale.getDefault().getLanguage().toLowerCase();
            currentLang = Locale.getDefault().getLanguage().toLowerCase();
            // The verified message is shown only when the default locale's language code contains
            // "en"; other locales get the generic error.
            if(currentLang.contains("en"))
                Snackbar.make(parent,R.string.email_has_bee_verified,Snackbar.LENGTH_SHORT).show();
            else
                Snackbar.make(parent,R.string.cux_toast_text_error_send_activity_verify_account,Snackbar.LENGTH_SHORT).show();

        }
        else
            Snackbar.make(parent,R.string.cux_toast_text_error_send_activity_verify_account,Snackbar.LENGTH_SHORT).show();

    }


    @Override
    public void close() {

    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    /**
     * Requires onCreateView to have run, because parent is null before that.
     */
    public void hide() {
        parent.setVisibility(View.GONE);
    }

    public void show() {
        parent.setVisibility(View.VISIBLE);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so the presenter exists before the click listener can use it.
        mVerifyAccountPresenter = new VerifyAccountPresenter(getActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        parent = inflater.inflate(R.layout.cux_verify_fragment, null, false);
        progress = parent.findViewById(R.id.progressResend);
        resend = parent.findViewById(R.id.resend);
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the progress view is visible is ignored, so a second resend cannot
                // start while showProgress is in effect.
                if(progress.getVisibility() == View.VISIBLE) return;

                mVerifyAccountPresenter.onResendEmail();
            }
        });
        return parent;
    }
}
