/*
 * Drives the sign-in, sign-up and password-recovery screen: a chooser with sign-in and sign-up
 * buttons animates away into a form, and currentMode decides what the main button submits and
 * which fields must be valid before it is enabled. currentMode is null on the chooser and SIGNIN,
 * SIGNUP or FORGET_PASSWORD on the form. Text watchers and a focus listener check input as the
 * user types. In sign-up, a debounced background task checks whether the ID is available, and its
 * result sets razerIdChecked, which the enable check reads. The login, account-creation, recovery
 * and social-provider presenters do the network work and call back into the view methods here,
 * which hide progress and show errors, snackbars or dialogs. A successful sign-up goes through a
 * consent screen and then on to the landing page; back presses and onKeyDown reverse the form and
 * web-view animations.
 */
package com.tallavik.android.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.certificate.CertCreateAccountPresenter;
import com.tallavik.android.auth.certificate.CertSSIFacebookPresenter;
import com.tallavik.android.auth.certificate.CertSSIGooglePresenter;
import com.tallavik.android.auth.certificate.CertSSITwitchPresenter;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.PasswordRuleModel;
import com.tallavik.android.auth.model.RazerRemoteConfiguration;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.auth.presenter.CertSSIWechatPresenter;
import com.tallavik.android.auth.presenter.OOBECreateAccountPresenter;
import com.tallavik.android.auth.presenter.OOBEPresenter;
import com.tallavik.android.auth.services.TOSGetIntentService;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.view.OOBEiCreateAccountView;
import com.tallavik.android.auth.view.OOBEiSSIView;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.content_provider.RazerContentTokenProvider;
import com.tallavik.android.ui.presenter.ForgotPasswordPresenter;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.utils.LoginUtils;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.ForgotPasswordView;
import com.tallavik.android.ui.widgets.rzrdialog.RzrDialogFragment;

import session.CustomScalarAdapters;

import java.io.IOException;
import java.util.Locale;

public class StartActivityV4 extends CuxV4StartActivity
        implements OOBEiSSIView, OOBEiCreateAccountView, ForgotPasswordView {
    public static final String TAG = StartActivityV4.class.getSimpleName();

    /**
     * Display height in pixels, set in onCreate; the chooser buttons and page title slide by 40%
     * of it.
     */
    private int screenHeight;

    /**
     * Taken from ModelCache in onCreate.
     */
    private SynapseAuthenticationModel mAuthModel;
    /**
     * Main-looper handler used only to debounce the ID availability check posted by
     * razerIdTextWatcher.
     */
    private Handler mHandler;
    /**
     * Latest availability task, kept so a newer check can cancel it while it is still running.
     */
    private AsyncTask<String, String, Object> lastRazerIdCheckTask;

    //region presenters
    private CertCreateAccountPresenter mCreateAccountPresenter;
    private ForgotPasswordPresenter mForgotPasswordPresenter;
    private CertSSITwitchPresenter mssiTwitch;
    /**
     * The Facebook and Google presenters stay null unless a non-empty id for that provider is
     * configured, and the WeChat one stays null if its classes are absent; getPresenters can
     * therefore hold null entries.
     */
    private CertSSIFacebookPresenter mSsiFacebook;
    private CertSSIGooglePresenter mSsiGoogle;
    private CertSSIWechatPresenter mSssiWechat;

    //endregion

    int finalNewsLetterHeight, finalRazerIdHeight;
    /**
     * Static, so the value read from the launching intent in onCreate is shared by every instance
     * of this activity; it defaults to 1 when the extra is missing.
     */
    private static int mRequestedFieldFlags = 1;
    /**
     * True until the first onResume; that first resume skips the certificate checks that later
     * resumes run.
     */
    boolean fromCreate = true;

    //region flags
    private MODE currentMode;
    private boolean mNavigatingHome;

    /**
     * Set in onCreate when the configuration allows skipping; the chooser animations fade the
     * guest button in and out only when it is true.
     */
    private boolean showGuest = false;
    /**
     * True only after the last availability check reported the ID as free; checkForEmailAndPass
     * needs it before it enables sign-up.
     */
    private boolean razerIdChecked = false;
    /**
     * Email passed in the "email" extra; when it is present, onCreate opens the sign-in form
     * automatically after one second.
     */
    private String prefilledEmail;
    /**
     * Saved and restored through the instance-state bundle together with lastSSIAccessToken.
     */
    private String lastSSIProvider;
    private String lastSSIAccessToken;
    /**
     * Filled in onCreate from the test-server flag plus a query prefix; the requested ID is meant
     * to follow the prefix.
     */
    String razerIDCheckUrl;
    /**
     * ISO 639-1 language code refreshed in each onResume; for Chinese the country is appended,
     * e.g. "zh-tw".
     */
    private String langCode6391;
    /**
     * Screen coordinates of the view that opened the web view; used as the centre of both the
     * opening and the closing circular reveal.
     */
    int[] webViewOrigin = new int[2];
    /**
     * Launching intent captured in onCreate, from which the field-request flags are read.
     */
    private Intent mGetIntent;
    /**
     * Created lazily by closeKeyboard on first use.
     */
    private InputMethodManager imm;
    //endregion
    private View.OnFocusChangeListener focuChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            // Validation runs only when a field loses focus, and only in sign-up mode, so a user
            // who has just tapped into a field is never shown an error.
            if (hasFocus || !MODE.SIGNUP.equals(currentMode)) {
                return;
            }


            // Only an email that is not empty is checked, using the login presenter's rule; an
            // empty field stays without an error until something is typed.
            if (v.getId() == email.getId()) {
                if (email != null && email.length() > 0)//do the realtime value check only if the user already typed in something. not yet when he clicks in the field
                {
                    if(!mLoginPresenter.isEmailValid()){
                        textInputLayoutEmail.setError(getString(R.string.cux_toast_text_error_invalid_email));
                    }
                }
            }
            else if (v.getId() == razerId.getId()) {
                // The ID must be at least five characters long; lengths 1 to 4 show the length
                // error and hide the "available" tick. Length 0 shows nothing.
                int length = razerId.length();
                if (length > 0 && length < 5)//do the realtime value check only if the user already typed in something. not yet when he clicks in the field
                {
                    textInputLayoutRazerId.setErrorEnabled(true);
                    textInputLayoutRazerId.setError(getString(R.string.cux_v4_razer_id_must_be_between));
                    razerIdCheck.setVisibility(View.GONE);
                }


            }
            else if (v.getId() == password.getId()) {
                // Eight characters is the minimum; lengths 1 to 7 swap the strength meter for the
                // error text, e.g. "abc" shows the error and "abcdefgh" hides it.
                int length = password.length();
                if (length > 0 && length < 8) {
                    passwordError.setVisibility(View.VISIBLE);
                    mStrengthMeterTv.setVisibility(View.GONE);
                }
                else{
                    passwordError.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Fades a view out over 300 ms and sets it INVISIBLE only when the fade ends, so it stays
     * drawn during the fade and keeps its layout space afterwards.
     */
    private void animateHide(final View view){
        AlphaAnimation animation = new AlphaAnimation(1,0);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(animation);
    }

    /**
     * Mirror of animateHide: the view becomes VISIBLE when the 300 ms fade-in starts, so it does
     * not pop in before the animation runs.
     */
    private void animateShow(final View view){
        AlphaAnimation animation = new AlphaAnimation(0,1);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(animation);
    }

    /**
     * Returns from the form to the chooser: the buttons and optional header art fade or slide back
     * in, the form fields slide down and fade, and the title slides away. It ends by setting
     * currentMode to null. It reads currentMode, so callers must have left the chooser first;
     * onBackPressed checks that before it calls here.
     */
    private void animateInSignUpSignHolder() {

        // Old validation errors are cleared so they are not shown the next time the form opens.
        removeErrors();


        // From password recovery, back goes to sign-in rather than to the chooser, so none of the
        // chooser animations below run.
        if (MODE.FORGET_PASSWORD.equals(currentMode)) {
            currentMode = MODE.SIGNIN;
            password.setImeOptions(EditorInfo.IME_ACTION_GO);
            exitFromForgetPassword();
            loseEditTextFocus();
            checkForEmailAndPass();
            return;
        }


        float yFrom;
        final float yTo = 0.0f;

        // The chooser drops in from 40% of the screen height above its place, e.g. from -800 px on
        // a 2000 px tall display.
        yFrom = -(screenHeight * 0.4f);


        // Fade and slide share one AnimationSet, so both run together for 300 ms with the same
        // interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setDuration(300);

        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, yFrom, yTo);

        animationSet.addAnimation(alpha);
        animationSet.addAnimation(translateAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                buttonHolder.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        buttonHolder.startAnimation(animationSet);

        // customAnimationHolder may be absent from the layout, hence the null check before it
        // fades back in.
        if (customAnimationHolder != null) {
            AlphaAnimation animx = new AlphaAnimation(0, 1);
            animx.setDuration(300);
            animx.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    customAnimationHolder.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            customAnimationHolder.startAnimation(animx);
        }

        // This AlphaAnimation runs from 1 to 0, so the social-login block becomes VISIBLE while it
        // fades out as it rises 400 px into place.
        if (hasSSI()) {
            // animate the ssi options
            AlphaAnimation alpha2 = new AlphaAnimation(1, 0);
            TranslateAnimation translate2 = new TranslateAnimation(0, 0, 400, 0);
            final AnimationSet animationSetSSI = new AnimationSet(true);
            animationSetSSI.setInterpolator(new AccelerateDecelerateInterpolator());
            animationSetSSI.setDuration(300);
            animationSetSSI.addAnimation(alpha2);
            animationSetSSI.addAnimation(translate2);
            bottomElement.startAnimation(animationSetSSI);
            animationSetSSI.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    bottomElement.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // The password field, the ID field and the email field each drop 400 px and fade out over
        // 300 ms, starting 100 ms after the chooser so the two motions overlap.
        AlphaAnimation alphaPassword = new AlphaAnimation(1, 0);
        TranslateAnimation translateAnimationPassword = new TranslateAnimation(0, 0, 0, 400);

        AnimationSet animationSetPassword = new AnimationSet(true);
        animationSetPassword.setDuration(300);
        animationSetPassword.setInterpolator(new DecelerateInterpolator());
        animationSetPassword.setStartOffset(100);
        animationSetPassword.addAnimation(alphaPassword);
        animationSetPassword.addAnimation(translateAnimationPassword);
        passwordHolder.startAnimation(animationSetPassword);


        // razerid field
        AlphaAnimation alpha3 = new AlphaAnimation(1, 0);
        TranslateAnimation translateAnimation3 = new TranslateAnimation(0, 0, 0, 400);

        final AnimationSet animationSet3 = new AnimationSet(true);
        animationSet3.setDuration(300);
        animationSet3.setInterpolator(new DecelerateInterpolator());
        animationSet3.setStartOffset(100);
        animationSet3.addAnimation(alpha3);
        animationSet3.addAnimation(translateAnimation3);
        razerIdHolder.startAnimation(animationSet3);

        // email field
        AlphaAnimation alphatwo3 = new AlphaAnimation(1, 0);
        TranslateAnimation translateAnimationtwo3 = new TranslateAnimation(0, 0, 0, 400);

        AnimationSet animationSet2 = new AnimationSet(true);
        animationSet2.setDuration(300);
        animationSet2.setInterpolator(new DecelerateInterpolator());
        animationSet2.setStartOffset(100);
        animationSet2.addAnimation(alphatwo3);
        animationSet2.addAnimation(translateAnimationtwo3);
        textInputLayoutEmail.startAnimation(animationSet2);

        //forget pass button

        AlphaAnimation alphaForgetPass = new AlphaAnimation(1, 0);
        alphaForgetPass.setDuration(300);
        alphaForgetPass.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                forgetPassHolder.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        forgetPassHolder.startAnimation(alphaForgetPass);


        // The ID holder gets a wrap-content height in sign-up and a zero height in sign-in,
        // matching the layout the form used.
        if (this.currentMode.equals(MODE.SIGNUP)) {


            ViewGroup.LayoutParams para = razerIdHolder.getLayoutParams();
            para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            razerIdHolder.setLayoutParams(para);

        }
        else if (this.currentMode.equals(MODE.SIGNIN)) {
            ViewGroup.LayoutParams para = razerIdHolder.getLayoutParams();
            para.height = 0;
            razerIdHolder.setLayoutParams(para);
        }


        // When the email field's exit ends, the whole form is made INVISIBLE at once and fully
        // GONE 100 ms later, together with the newsletter and forgot-password views, so they no
        // longer take touches or space on the chooser.
        animationSet2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                editTextHolder.setVisibility(View.INVISIBLE);

                editTextHolder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        editTextHolder.setVisibility(View.GONE);
                        newsletter.setVisibility(View.GONE);
                        forgetPass.setVisibility(View.GONE);


                    }
                }, 100);


            }
        });
        //show the little logo
        AlphaAnimation alphaaf = new AlphaAnimation(0, 1);
        // The app header fades back in, starting 500 ms after the other animations so it appears
        // last.
        alphaaf.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaaf.setDuration(300);
        alphaaf.setStartOffset(500);
        alphaaf.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                View header = (View) appTitle.getParent();
                header.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        View header = (View) appTitle.getParent();
        header.startAnimation(alphaaf);

        // The page title slides up by the same 40% of screen height and is hidden when the 400 ms
        // slide ends.
        TranslateAnimation hide_translate_animation = new TranslateAnimation(0, 0, 0, yFrom);

        hide_translate_animation.setDuration(400);


        hide_translate_animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pageTitle.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        pageTitle.startAnimation(hide_translate_animation);

        AlphaAnimation animx = new AlphaAnimation(1, 0);
        animx.setInterpolator(new AccelerateDecelerateInterpolator());
        AnimationSet animy = new AnimationSet(true);
        animy.setInterpolator(new AccelerateDecelerateInterpolator());
        animy.setDuration(300);
        animy.addAnimation(animx);
        animy.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                actual_signup_signin.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        actual_signup_signin.startAnimation(animy);
        // The main button's background shrinks over 300 ms with no delay while the button fades
        // out.
        actual_signup_signin.animateShrinkBackground(300 ,0);

        AlphaAnimation bla = new AlphaAnimation(1, 0);
        bla.setDuration(300);
        bla.setInterpolator(new AccelerateDecelerateInterpolator());
        bla.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                gotoSigninOrSignupText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        gotoSigninOrSignupText.startAnimation(bla);
        if(this.currentMode.equals(MODE.SIGNUP)){
            boolean hasSSI = hasSSI();
        }


        // Clearing the mode marks the chooser as active: go() and toggleSignInOrSignUP then do
        // nothing and checkForEmailAndPass uses its sign-in rule. It must come after every
        // currentMode check above.
        currentMode = null;

        // The guest button is faded back in only when skipping is allowed, the same condition
        // under which animateOutSignUpSignHolder faded it out.
        if (showGuest) {
            AlphaAnimation anim = new AlphaAnimation(0, 1);
            anim.setDuration(200);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    continueAsGuest.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            continueAsGuest.startAnimation(anim);
        }


        // Without social login, the terms text outside the social block is shown again on the
        // chooser, undoing the hiding done when the form opened.
        if (!hasSSI()) {

            AlphaAnimation alphase = new AlphaAnimation(0, 1);
            alphase.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    termsOfConditionOutside.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }


                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            alphase.setDuration(300);
            alphase.setInterpolator(new AccelerateDecelerateInterpolator());
            termsOfConditionOutside.startAnimation(alphase);

        }

    }


    /**
     * Opens the form for the given mode from the chooser, or switches to password recovery when
     * the mode is FORGET_PASSWORD. It sets currentMode first, because the branches and the
     * button-enable check below read it. Only SIGNIN and SIGNUP run the large slide and fade
     * sequence.
     */
    private void animateOutSignUpSignHolder(MODE mode) {

        // Focus is dropped from every field first; with focus gone, no keyboard or field error is
        // left from the previous screen.
        loseEditTextFocus();




        this.currentMode = mode;

        // Heights are cached here and again at several later points, because the views can still
        // measure 0 before layout; the first non-zero values are kept.
        getAnimatedComponentheights();

        checkForEmailAndPass();
        if (mode.equals(MODE.SIGNUP)) {

            // Sign-up needs the terms text, so its download is started or refreshed before the
            // user can submit.
            preloadTOSForSignup();

            // Keyboard focus order follows the visible fields: email, then ID, in sign-up, and
            // email, then password, in sign-in.
            textInputLayoutPassword.setHint(getString(R.string.cux_v5_password_hint));
            forgetPass.setVisibility(View.GONE);
            email.setNextFocusRightId(razerId.getId());
            email.setNextFocusDownId(razerId.getId());

            {

                ViewGroup.LayoutParams para = razerIdHolder.getLayoutParams();
                para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                razerIdHolder.setLayoutParams(para);

            }

                if(!hasSSI()){
                    termsOfConditionOutside.setVisibility(View.GONE);
                }


            // Button, title and switch-link texts are set without animation here because all three
            // are hidden and fade in later in this method.
            actual_signup_signin.setText(R.string.cux_gdpr_start);
            pageTitle.setText(getString(R.string.join_razer));
            LoginUtils.setupSwitchScreen(gotoSigninOrSignupText, getString(R.string.cux_gdpr_already_have_an_account));
        }
        else if (mode.equals(MODE.SIGNIN)) {

            email.setNextFocusRightId(password.getId());
            email.setNextFocusDownId(password.getId());

            textInputLayoutPassword.setHint(getString(R.string.cux_label_password));
            newsletter.setVisibility(View.GONE);
            forgetPass.setVisibility(View.VISIBLE);

            {

                ViewGroup.LayoutParams para = razerIdHolder.getLayoutParams();
                para.height = 0;
                razerIdHolder.setLayoutParams(para);

            }

            if(!hasSSI()){
                termsOfConditionOutside.setVisibility(View.GONE);
            }

            actual_signup_signin.setText(getString(R.string.cux_v2_signin_caps));
            getAnimatedComponentheights();
            pageTitle.setText(getString(R.string.cux_v2_signin_caps));
            // For an anonymous upgrade, the switch link uses the create-account wording meant for
            // an existing guest.
            LoginUtils.setupSwitchScreen(gotoSigninOrSignupText, anonUpgrade ? getString(R.string.cux_want_to_create_an_account) : getString(R.string.cux_label_create_account));
        }

        else if(MODE.FORGET_PASSWORD.equals(currentMode)){
            // Reached only for FORGET_PASSWORD, because currentMode was set from mode above; the
            // button is recomputed before the recovery texts swap in.
            checkForEmailAndPass();
            switchToForgetPassword();
        }




        // The remaining animations build the form in a fixed order: the header fades out, the
        // title slides in after 300 ms, the switch link fades in after 300 ms, and the main button
        // fades in after 700 ms.
        if(mode.equals(MODE.SIGNUP) || mode.equals(MODE.SIGNIN)){
            AlphaAnimation alpha2 = new AlphaAnimation(0, 1);
            // The forgot-password holder fades in over 600 ms after 700 ms, so it appears only
            // once the fields have settled; heights are cached again when it starts, by which time
            // it is visible.
            alpha2.setStartOffset(700);
            alpha2.setDuration(600);
            alpha2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    forgetPassHolder.setVisibility(View.VISIBLE);
                    getAnimatedComponentheights();
                }

                @Override
                public void onAnimationEnd(Animation animation) {


                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            forgetPassHolder.startAnimation(alpha2);

            getAnimatedComponentheights();

            // Same 40% offset as in animateInSignUpSignHolder, so the title enters from where it
            // left and the chooser leaves along the same path.
            float yFrom = -(screenHeight * 0.4f);
            final float yTo = 0.0f;




          /*animate the title*/
            AlphaAnimation animy = new AlphaAnimation(1, 0);
            animy.setInterpolator(new AccelerateDecelerateInterpolator());
            animy.setDuration(300);
            animy.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    View header = (View) appTitle.getParent();
                    header.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            View header = (View) appTitle.getParent();
            header.startAnimation(animy);



            // The title is VISIBLE from the moment its slide starts, 300 ms in, and slides down
            // from yFrom to its resting place.
            TranslateAnimation hidingThing =
                    new TranslateAnimation(0, 0, yFrom, yTo);
            hidingThing.setStartOffset(300);
            hidingThing.setDuration(400);
            hidingThing.setInterpolator(new AccelerateDecelerateInterpolator());
            hidingThing.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    pageTitle.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            pageTitle.startAnimation(hidingThing);





            if (customAnimationHolder != null) {
                AlphaAnimation animx = new AlphaAnimation(1, 0);
                animx.setDuration(300);
                animx.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        customAnimationHolder.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                customAnimationHolder.startAnimation(animx);
            }


            // The switch-screen link fades in over 500 ms after 300 ms and becomes VISIBLE at the
            // start of that fade.
            final AlphaAnimation animx = new AlphaAnimation(0, 1);
            animx.setDuration(500);
            animx.setStartOffset(300);
            animx.setInterpolator(new AccelerateDecelerateInterpolator());
            animx.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    gotoSigninOrSignupText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            gotoSigninOrSignupText.startAnimation(animx);




                AlphaAnimation animy2 = new AlphaAnimation(0, 1);
                animy2.setDuration(500);
                animy2.setStartOffset(700);
                animy2.setInterpolator(new AccelerateDecelerateInterpolator());
                animy2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        actual_signup_signin.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                actual_signup_signin.startAnimation(animy2);
                // The button's background grows with the same 500 ms duration and 700 ms delay as
                // the fade-in, so both finish together.
                actual_signup_signin.animateGrowBackground(500,700);

            // Reverse of the social-block entry: it slides 400 px down while fading out and is set
            // INVISIBLE when done.
            if (hasSSI()) {
                // animate the ssi options
                AlphaAnimation alpha23 = new AlphaAnimation(1, 0);
                TranslateAnimation translate2 = new TranslateAnimation(0, 0, 0, 400);
                final AnimationSet animationSet = new AnimationSet(true);
                animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
                animationSet.setDuration(300);
                animationSet.addAnimation(alpha23);
                animationSet.addAnimation(translate2);
                bottomElement.startAnimation(animationSet);

                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        bottomElement.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }


            // The guest button fades out only when it was shown on the chooser.
            if (showGuest) {
                AlphaAnimation anim = new AlphaAnimation(1, 0);
                anim.setDuration(200);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        continueAsGuest.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                continueAsGuest.startAnimation(anim);
            }






            // The chooser buttons rise by the 40% offset while fading out over 300 ms and are set
            // INVISIBLE at the end.
            AnimationSet animationSetgo = new AnimationSet(true);
            animationSetgo.setInterpolator(new AccelerateDecelerateInterpolator());
            animationSetgo.setDuration(300);

            AlphaAnimation alpha2go = new AlphaAnimation(1, 0);
            TranslateAnimation translateAnimationgo = new TranslateAnimation(0, 0, yTo, yFrom);

            animationSetgo.addAnimation(alpha2go);
            animationSetgo.addAnimation(translateAnimationgo);
            animationSetgo.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    buttonHolder.setVisibility(View.INVISIBLE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            buttonHolder.startAnimation(animationSetgo);


            // The form must be VISIBLE before its children start their entry animations, because
            // animateInSignUpSignHolder left it GONE.
            editTextHolder.setVisibility(View.VISIBLE);

            AlphaAnimation alphaRazerId = new AlphaAnimation(0, 1);
            TranslateAnimation translateAnimationRazerId = new TranslateAnimation(0, 0, 400, 0);
            AnimationSet animationSetRazerId = new AnimationSet(true);
            animationSetRazerId.setDuration(600);
            animationSetRazerId.setInterpolator(new DecelerateInterpolator());
            animationSetRazerId.setStartOffset(100);

            animationSetRazerId.addAnimation(alphaRazerId);
            animationSetRazerId.addAnimation(translateAnimationRazerId);
            razerIdHolder.startAnimation(animationSetRazerId);
            // Once the ID field has settled, sign-up recomputes the strength meter for any
            // password already typed or restored.
            animationSetRazerId.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    if (currentMode != null && (currentMode.equals(MODE.SIGNUP))) {
                        passwordCheck(password.getText().toString());
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });




                AlphaAnimation alphaOthers = new AlphaAnimation(0, 1);
                // In sign-up the password field starts 40 dp lower than in sign-in, so it enters
                // from further away than the ID field above it.
                TranslateAnimation translateAnimationPassword = new TranslateAnimation(0, 0, 400 + UiUtils.dpToPixel(mode.equals(MODE.SIGNUP) ? 40 : 0), 0);
                AnimationSet animationSetPassword = new AnimationSet(true);
                animationSetPassword.setDuration(600);
                animationSetPassword.setInterpolator(new DecelerateInterpolator());
                animationSetPassword.setStartOffset(100);

                animationSetPassword.addAnimation(alphaOthers);
                animationSetPassword.addAnimation(translateAnimationPassword);
                passwordHolder.startAnimation(animationSetPassword);



            AlphaAnimation alphafour = new AlphaAnimation(0, 1);
            // The email field starts lowest: 400 px plus 80 dp in sign-up or 40 dp in sign-in.
            // With the longer travel over the same 600 ms, it arrives at a different pace from the
            // other fields.
            TranslateAnimation translateAnimationfour = new TranslateAnimation(0, 0, 400 + UiUtils.dpToPixel(mode.equals(MODE.SIGNIN) ? 40 : 80), 0);
            AnimationSet animationSetfour = new AnimationSet(true);
            animationSetfour.setDuration(600);
            animationSetfour.setInterpolator(new DecelerateInterpolator());
            animationSetfour.setStartOffset(100);

            animationSetfour.addAnimation(alphafour);
            animationSetfour.addAnimation(translateAnimationfour);
            textInputLayoutEmail.startAnimation(animationSetfour);
        }

    }

    /**
     * Recomputes the button state, and in sign-up also refreshes the password strength meter;
     * every text watcher and the availability task end by calling it.
     */
    private void checkEmailPass() {
        checkForEmailAndPass();
        if(currentMode!=null && currentMode.equals(MODE.SIGNUP)) {
            passwordCheck(password.getText().toString());
        }
    }

    private void checkForEmailAndPass() {
        String email_stripped = email.getText().toString();
        boolean emailOK = false, passwordOK = false;
        // An empty email is never valid, so an empty field always leaves the button disabled.
        if (!TextUtils.isEmpty(email_stripped)) {
            emailOK = android.util.Patterns.EMAIL_ADDRESS.matcher(email_stripped).matches() ? true : false;
        }

        // Recovery needs only a valid email, so the password and ID rules are skipped.
        if (emailOK && currentMode != null && currentMode.equals(MODE.FORGET_PASSWORD)) {
            actual_signup_signin.setEnabled(true);
            return;
        }
        else {

            passwordOK = password.getText().length() > 7 ? true : false;
            // razer id check conditions
            if (currentMode == null || MODE.SIGNIN.equals(currentMode) || (MODE.SIGNUP.equals(currentMode)&&razerId.getText().length()>4 && razerId.getError() == null && razerIdProgress.getVisibility() == View.GONE && razerIdChecked)) {
                // A null mode uses the sign-in rule, so the button state is still defined on the
                // chooser.
                actual_signup_signin.setEnabled(emailOK && passwordOK);
            }
            else {
                // Sign-up with an unconfirmed or still-checking ID disables the button even when
                // the email and password are valid.
                actual_signup_signin.setEnabled(false);
            }
        }

    }

    /**
     * Turning the error off and passing null removes both the message and its reserved space under
     * the email field.
     */
    private void clearEmailError(){
        textInputLayoutEmail.setErrorEnabled(false);
        textInputLayoutEmail.setError(null);
    }

    /**
     * Only the error line is hidden; the strength meter is made visible again by the password
     * watcher.
     */
    private void clearPasswordError(){
        passwordError.setVisibility(View.GONE);
    }

    /**
     *
     * @param booo Pass false to clear the error and error text and true to clear the error text.
     */
    private void clearRazerIdError(boolean booo){
        // The error is first disabled and set to null so any old message is gone, and only then is
        // the enabled flag set to booo.
        textInputLayoutRazerId.setErrorEnabled(false);
        textInputLayoutRazerId.setError(null);
        textInputLayoutRazerId.setErrorEnabled(booo);
    }

    /**
     * Hides the soft keyboard for each of the three inputs and moves focus to the parent. That
     * focus loss fires focuChangeListener, so closing the keyboard in sign-up also validates the
     * field that was being edited.
     */
    private void closeKeyboard(){
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        imm.hideSoftInputFromWindow(email.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(razerId.getWindowToken(), 0);

        parent.requestFocus();
    }

    /**
     * Undoes switchToForgetPassword. The window resizes for the keyboard again, the title and
     * button return to the sign-in text, the recovery instructions fade out, and the
     * forgot-password link and password field fade back in.
     */
    private void exitFromForgetPassword() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideShowPagetTitle(getString(R.string.cux_v2_signin_caps).toUpperCase());
        gotoSigninOrSignupText.setText(anonUpgrade ? R.string.cux_want_to_create_an_account : R.string.cux_label_create_account);
        hideShowActualButton(getString(R.string.cux_v2_signin_caps));
        animateHide(forgetPassInstructions);
        animateShow(forgetPass);
        animateShow(passwordHolder);
    }

    /**
     * Remembers the first non-zero measured heights; the ID holder height later drives
     * toggleSignInOrSignUP's expand and collapse. Each value stays 0 until a call happens after
     * layout, which is why it is called repeatedly.
     */
    private void getAnimatedComponentheights() {

        if (finalNewsLetterHeight == 0) {
            finalNewsLetterHeight = forgetPassHolder.getHeight();
        }

        if (finalRazerIdHeight == 0) {
            finalRazerIdHeight = razerIdHolder.getHeight();
        }
    }

    /**
     * Sends the form to the presenter that matches the mode; the keyboard is closed first so it
     * does not cover the progress and result UI. On the chooser, where the mode is null, nothing
     * is sent.
     */
    private void go(View view){
        closeKeyboard();
        if (currentMode == null) return;
        if (currentMode.equals(MODE.SIGNIN)) {
            mLoginPresenter.loginStart();
        }
        else if (currentMode.equals(MODE.SIGNUP)) {
            mCreateAccountPresenter.createAccountStart();
        }
        else if (currentMode.equals(MODE.FORGET_PASSWORD)) {
            mForgotPasswordPresenter.onSendReminderMail();
        }
    }

    /**
     * Changes the main button's text mid-fade: a 300 ms fade-out, the text swap in its end
     * callback, then a 300 ms fade-in, about 600 ms in all.
     */
    private void hideShowActualButton(final String text) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(300);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                actual_signup_signin.setText(text);
                AlphaAnimation alphaAnimationShow = new AlphaAnimation(0, 1);
                alphaAnimationShow.setInterpolator(new DecelerateInterpolator());
                alphaAnimationShow.setDuration(300);
                actual_signup_signin.startAnimation(alphaAnimationShow);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        actual_signup_signin.startAnimation(alphaAnimation);
    }

    /**
     * Same out-swap-in sequence as hideShowActualButton, but with two 150 ms fades for the page
     * title.
     */
    private void hideShowPagetTitle(final String text) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(150);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pageTitle.setText(text);
                AlphaAnimation alphaIN = new AlphaAnimation(0, 1);
                alphaIN.setDuration(150);
                pageTitle.startAnimation(alphaIN);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        pageTitle.startAnimation(alphaAnimation);
    }

    /**
     * Starts login through the presenter, then hides the keyboard for the email and password
     * fields only.
     */
    private void loginStart(View view){
        mLoginPresenter.loginStart();
        InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm2.hideSoftInputFromWindow(email.getWindowToken(), 0);
        imm2.hideSoftInputFromWindow(password.getWindowToken(), 0);
    }

    /**
     * Makes sure a terms download is running or about to run. A running request with no result yet
     * is left alone. A running service that already has a result is stopped and restarted so the
     * text is fresh. An idle service is started.
     */
    private void preloadTOSForSignup(){

        //with a little caching and predownloading TOS to make sure this works
        if (TOSGetIntentService.isRunning) {
            if (TOSGetIntentService.getLastResult() == null) {
                //do nothing, a request is already ongoing
            }
            else {
                //restart because we have a valid result
                this.stopService(new Intent(this, TOSGetIntentService.class));
                // isRunning is set right after the restart so that the idle-service check below
                // does not start it a second time.
                Intent getIntent = TOSGetIntentService.create(this, null);
                startService(getIntent);
                TOSGetIntentService.isRunning = true;
            }
        }

        if(!TOSGetIntentService.isRunning){
            Intent getIntent = TOSGetIntentService.create(this, null);
            startService(getIntent);
        }

    }

    /**
     * Clears the ID, email and password errors; true keeps the ID layout's error slot enabled.
     */
    private void removeErrors(){
        clearRazerIdError(true);
        clearEmailError();
        clearPasswordError();
    }

    /**
     * Opens the Twitch login in the in-page web view with a circular reveal from the tapped
     * button. Cookies and history are wiped first, so an earlier session in the web view is not
     * reused.
     */
    private void startTwitchLogin(final View view) {
        webView.setVisibility(View.VISIBLE);
        // With no view, as when a login is started from the "provider" extra, the origin stored by
        // the last reveal is used again; before any reveal it is the initial {0, 0}.
        if (view != null)
            view.getLocationOnScreen(webViewOrigin);
        // The reveal grows from radius 0 to maxWidthOrHeight, the larger screen side set in
        // onCreate.
        Animator anim = ViewAnimationUtils.createCircularReveal(webView, webViewOrigin[0], webViewOrigin[1], 0, maxWidthOrHeight);
        playPause.setVisibility(View.GONE);
        anim.start();

        try
        {
            // Failures while clearing cookies are only logged, so the login still starts.
            CookieSyncManager.createInstance(this);
            CookieManager cookieMgr = CookieManager.getInstance();
            cookieMgr.removeAllCookie();
        }
        catch (Exception e)
        {
            Log.e(TAG, Log.getStackTraceString(e));
        }

        webView.clearHistory();
        mssiTwitch.startTwitchLogin(webView);
    }

    /**
     * Handles the main button and the password field's GO action. An email containing the override
     * marker domain, entered with the fixed eight-digit password, opens an Enable/Disable dialog
     * instead of submitting. Any other input goes to go().
     */
    private void submitRequest(View view) {
        final String emailText = email.getText().toString().toLowerCase();
        if (emailText.contains("@override.example") && password.getText().toString().equals("11111111"))
        {
            AlertDialog.Builder b = (new AlertDialog.Builder(this)).setItems(new String[] { "Enable", "Disable" }, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // The part of the email without the marker becomes the setting key. "Enable"
                    // is item 0 and maps to true, so an email "beta" plus the marker with "Enable"
                    // overrides the key "beta" to true. The activity then finishes.
                    RazerRemoteConfiguration.overrideSettings(emailText.replace("@override.example", ""), which == 0 ? true : false);
                    finish();
                }

            });

            b.setCancelable(true);
            b.show();
            return;
        }
        else
        {
            go(view);
        }
    }

    /**
     * Turns the sign-in form into password recovery. The window stops resizing for the keyboard,
     * the title and button fade to the recovery text, the forgot-password link and password field
     * fade out, the switch link becomes the FAQ link, and the instructions fade in.
     */
    private void switchToForgetPassword() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        hideShowPagetTitle(getString(R.string.password_recovery).toUpperCase());
        hideShowActualButton(getString(R.string.password_recovery).toUpperCase());
        animateHide(forgetPass);
        animateHide(passwordHolder);
        gotoSigninOrSignupText.setText(R.string.cux_FAQ);
        animateShow(forgetPassInstructions);
        // The strength meter from a sign-up password must not stay visible on the recovery screen.
        resetPasswordMeter();
    }

    /**
     * Swaps between sign-in and sign-up in place. The main button fades out over 500 ms, the mode
     * flips in its end callback, and the ID holder's height is then animated open or closed while
     * the button fades back in. In recovery the switch link is the FAQ link, so it opens the FAQ
     * web page instead.
     */
    private void toggleSignInOrSignUP() {
        if (currentMode == null) return;
        if (currentMode.equals(MODE.SIGNUP)) {
            resetPasswordMeter();
        }
        if(currentMode.equals(MODE.FORGET_PASSWORD)){
            Intent i = IntentFactory.CreateWebViewIntent(this, null, getString(R.string.cux_FAQ), "https://support.vendor.example/software/account");
            startActivity(i);
            return;
        }

        // Errors belong to the mode being left and would be misleading in the other one.
        removeErrors();



        // Drives the ID holder's height in pixels on every frame; its start and end values are
        // chosen in the fade-out end callback below, before start() is called.
        ValueAnimator animy = new ValueAnimator();
        animy.setDuration(300);

        animy.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                // The animated value is a Float because setFloatValues is used, and it is
                // truncated to whole pixels for the layout height.
                ViewGroup.LayoutParams para = razerIdHolder.getLayoutParams();
                para.height = ((Float) animation.getAnimatedValue()).intValue();
                razerIdHolder.setLayoutParams(para);
            }
        });

        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Measured again here because the first toggle can happen before any height has
                // been cached.
                getAnimatedComponentheights();
                if (currentMode.equals(MODE.SIGNUP)) {
                    currentMode = MODE.SIGNIN;
                    password.setImeOptions(EditorInfo.IME_ACTION_GO);
                    email.setNextFocusRightId(password.getId());
                    email.setNextFocusDownId(password.getId());
                    textInputLayoutPassword.setHint(getString(R.string.cux_label_password));


                    AlphaAnimation alphaforgetpass = new AlphaAnimation(0, 1);
                    alphaforgetpass.setDuration(150);
                    alphaforgetpass.setStartOffset(150);
                    alphaforgetpass.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            forgetPass.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    forgetPass.startAnimation(alphaforgetpass);
                    // Sign-up to sign-in collapses the ID holder from its cached height to 0.
                    animy.setFloatValues(finalRazerIdHeight, 0);
                    actual_signup_signin.setText(getString(R.string.cux_v2_signin_caps));
                    hideShowPagetTitle(getString(R.string.cux_v2_signin_caps));
                    LoginUtils.setupSwitchScreen(gotoSigninOrSignupText, anonUpgrade ? getString(R.string.cux_want_to_create_an_account) : getString(R.string.cux_label_create_account));
                }
                else if (currentMode.equals(MODE.SIGNIN)) {
                    currentMode = MODE.SIGNUP;
                    password.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    email.setNextFocusRightId(razerId.getId());
                    email.setNextFocusDownId(razerId.getId());
                    textInputLayoutPassword.setHint(getString(R.string.cux_v5_password_hint));
                    getAnimatedComponentheights();

                    AlphaAnimation alphaforgetpass = new AlphaAnimation(1, 0);
                    alphaforgetpass.setDuration(150);
                    alphaforgetpass.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            forgetPass.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    forgetPass.startAnimation(alphaforgetpass);


                    // Sign-in to sign-up expands the holder to its cached height, or to 176 px
                    // when it was never measured while visible, as when the form was first opened
                    // in sign-in with the holder at height 0.
                    if (finalRazerIdHeight > 0) {

                        animy.setFloatValues(0, finalRazerIdHeight);
                    }
                    else {
                        animy.setFloatValues(0, 176);
                    }
                    System.out.print("");
                    actual_signup_signin.setText(R.string.cux_gdpr_start);
                    hideShowPagetTitle(getString(R.string.join_razer).toUpperCase());
                    LoginUtils.setupSwitchScreen(gotoSigninOrSignupText, getString(R.string.cux_gdpr_already_have_an_account));
                }
                // The new mode is checked here because it was only just assigned above.
                if (currentMode != null && (currentMode.equals(MODE.SIGNUP))) {
                    passwordCheck(password.getText().toString());
                }
                // Recomputed after the mode flip because sign-in and sign-up enable the button
                // under different rules.
                checkForEmailAndPass();
                animy.start();

                AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
                fadeIn.setDuration(500);
                actual_signup_signin.startAnimation(fadeIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        actual_signup_signin.startAnimation(animation);

    }

    /**
     * The recovery presenter decides whether the send button can be pressed, overriding the enable
     * check for that moment.
     */
    @Override
    public void enableSendEmailButton(boolean enable) {
        actual_signup_signin.setEnabled(enable);
    }

    /**
     * Ends the sign-up flow: the ID screen starts with the landing page as its follow-up, and this
     * activity closes.
     */
    public void fingerEnd() {
        Intent razerRegistrationIntent = IntentFactory.CreateRazerIdIntent(this, IntentFactory.getLandingPageIntent(this));
        startActivity(razerRegistrationIntent);
        finish();
    }

    @Override
    public String getEmail() {
        return email.getText().toString();
    }

    @Override
    public String getPassword() {
        return password.getText().toString();
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    /**
     * Evaluates the password currently typed against the account-creation rules on each call.
     */
    @Override
    public PasswordRuleModel[] getPasswordRules() {
        return (OOBECreateAccountPresenter.checkRules(this, getPassword()));
    }

    @Override
    public OOBEPresenter[] getPresenters() {
        // Provider entries can be null when their presenter was not created in onCreate.
        return new OOBEPresenter[]{mLoginPresenter, mSsiGoogle, mSsiFacebook, mCreateAccountPresenter, mssiTwitch, mSssiWechat};
    }

    @Override
    public String getRazerid() {
        return razerId.getText().toString();
    }

    /**
     * The progress dialog is hidden before the no-network handling so the two do not overlap.
     */
    @Override
    public void noNetwork() {
        hideProgress();
        onNoNetwork();
    }

    /**
     * resultCode is not checked, so any return from the consent screen started in
     * onCreateAccountSuccess moves on to fingerEnd.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After sign-up the marketing consent (onCreateAccountSuccess) returns here: the new
        // account goes on to its user id and profile, then the landing page.
        if (requestCode == 100) fingerEnd();
    }

    /**
     * On the form, back behaves like a step back: recovery returns to sign-in and sign-in or
     * sign-up return to the chooser. Only from the chooser does it cancel the login and close the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (currentMode != null) {
            resetPasswordMeter();
            animateInSignUpSignHolder();
            return;
        }

        if (webView != null && webView.getVisibility() == View.VISIBLE) {
        }
        else {
            // The caller receives an explicit failed-login result before the activity finishes.
            setResult(RESULT_CANCELED, IntentFactory.CreateLoginResultIntent(false, null, null));
            finish();
        }
    }

    /**
     * Presenters are built before super.onCreate, and the method returns early if the superclass
     * is already finishing the activity. After that it restores saved input, measures the screen,
     * sets up the guest, chooser, submit and text listeners, and then schedules any automatic
     * sign-in or provider login asked for by the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The first argument serves as the context and the second as the callback view; this
        // activity implements the view interfaces those presenters report to.
        mForgotPasswordPresenter = new ForgotPasswordPresenter(this, this);
        mCreateAccountPresenter = new CertCreateAccountPresenter(this, this);

        mssiTwitch = new CertSSITwitchPresenter(this, this);
        try
        {
            // Facebook support is optional: its presenter is built only when an id is configured.
            // Missing SDK classes show up as NoClassDefFoundError.
            if (!TextUtils.isEmpty(ConfigurationHelper.getInstance(this).getString("KEY_STRING_FACEBOOK_ID")))
            {
                mSsiFacebook = new CertSSIFacebookPresenter(this, this);
            }
        }
        catch (NoClassDefFoundError e)
        {
            Log.e(TAG, Log.getStackTraceString(e));
            Log.e("exceptionCaught", "exception:" + e.getMessage());
            // A missing SDK is fatal only when an id for that provider is configured; otherwise
            // the presenter simply stays null.
            if (!TextUtils.isEmpty(ConfigurationHelper.getInstance(this).getString("KEY_STRING_FACEBOOK_ID")))
            {
                throw new RuntimeException("You have set Facebookid but did not import authssifacebook sdk. please import the sdk or remove the facebookid in BaseAuthConfig");
            }
        }

        try
        {
            if (!TextUtils.isEmpty(ConfigurationHelper.getInstance(this).getString("KEY_STRING_GOOGLE_ID")))
            {
                mSsiGoogle = new CertSSIGooglePresenter(this, this);
            }
        }
        catch (NoClassDefFoundError e)
        {
            Log.e(TAG, Log.getStackTraceString(e));
            Log.e("exceptionCaught", "exception:" + e.getMessage());
            if (!TextUtils.isEmpty(ConfigurationHelper.getInstance(this).getString("KEY_STRING_GOOGLE_ID")))
            {
                throw new RuntimeException("You have set Googleid but did not import authssigoogle sdk. please import the sdk or remove the googleid in BaseAuthConfig");
            }
        }

        try
        {
            // WeChat is always attempted, and a missing class is tolerated unless a WeChat id is
            // configured.
            mSssiWechat = new CertSSIWechatPresenter(this, this);
        }
        catch (NoClassDefFoundError e)
        {
            if (!TextUtils.isEmpty(ConfigurationHelper.getInstance(this).getString("KEY_STRING_WECHAT_ID")))
            {
                throw new RuntimeException("You have set Wechat but did not import authssiwechat sdk. please import the sdk or remove the wechatid in BaseAuthConfig");
            }
        }

        // The fields used below, such as email, password and the buttons, are read only after
        // super.onCreate has run.
        super.onCreate(savedInstanceState);
        if (isFinishing())
            return;

        // Picks the test or the regular check host from the configuration flag, then appends the
        // ID query prefix.
        razerIDCheckUrl = ConfigurationHelper.getInstance(this).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER") ? "https://ec-staging.vendor.example" : "https://ec.vendor.example";
        razerIDCheckUrl += "/check?rzrid=";
        // Restores what onSaveInstanceState stored, so a rotation keeps the typed values and the
        // last social-login token.
        if (savedInstanceState != null) {
            email.setText(savedInstanceState.getString("email"));
            password.setText(savedInstanceState.getString("password"));
            razerId.setText(savedInstanceState.getString("razerid"));
            lastSSIAccessToken = savedInstanceState.getString("lastSSIAccessToken");
            lastSSIProvider = savedInstanceState.getString("lastSSIProvider");
        }

        int width;
        // Above Jelly Bean the display's getHeight and getWidth are read; otherwise getSize fills
        // a Point. Both give pixel sizes for screenHeight and the reveal radius.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN)
        {
            screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
            width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        }
        else {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenHeight = size.y;
            width = size.x;
        }

        // An email passed by the caller is placed in the field and later triggers the automatic
        // switch to sign-in.
        if (getIntent() != null && getIntent().hasExtra("email")) {
            prefilledEmail = getIntent().getStringExtra("email");
            email.setText(prefilledEmail);
        }

        // The surface view is optional in the layout; when present, this activity receives its
        // holder callbacks.
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        if(surfaceView!=null)
            surfaceView.getHolder().addCallback(this);

        maxWidthOrHeight = (float) Math.max(width, screenHeight);

        // Tapping empty background hides the keyboard, and in sign-up it also triggers the
        // focus-loss validation.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              closeKeyboard();
            }
        });

        mGetIntent = getIntent();

        mHandler = new Handler(getMainLooper());

        // Defaults to 1 when the launching intent does not carry the flags extra.
        int requestedFlags = mGetIntent.getIntExtra("com.tallavik.cux.base.IntentFactory.FIELD_REQUEST_FLAGS_EXTRA", 1);
        mRequestedFieldFlags = requestedFlags;

        // A positive resource id from the configuration replaces the app title; 0 or less keeps
        // the layout's title.
        if (ConfigurationHelper.getInstance(this).getInt("KEY_INT_TITLE_RESOURCE") > 0) {
            appTitle.setText(ConfigurationHelper.getInstance(this).getInt("KEY_INT_TITLE_RESOURCE"));
        }



        // The guest button exists only when skipping is configured. For an anonymous upgrade it
        // cancels back to the caller; otherwise onSkip creates a guest session.
        if (ConfigurationHelper.getInstance(this).getBoolean("KEY_BOOLEAN_HAS_SKIP")) {
            continueAsGuest.setVisibility(View.VISIBLE);
            continueAsGuest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (anonUpgrade) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                    else {
                        onSkip();
                    }
                }
            });
            if (anonUpgrade) {
                continueAsGuest.setText(R.string.cux_label_continue_as_guest);
            }
            showGuest = true;
        }
        else {
            continueAsGuest.setVisibility(View.INVISIBLE);
        }

        // Default result so that a caller gets a failed login whenever the activity closes without
        // setting anything else.
        setResult(RESULT_CANCELED, IntentFactory.CreateLoginResultIntent(false, null, null));

        mAuthModel = ModelCache.getInstance(this).getAuthenticationModel();
        setLoginRequired(false);


        // Each chooser button sets the password field's IME action before opening the form: GO
        // submits in sign-in, and NEXT moves on in sign-up.
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                password.setImeOptions(EditorInfo.IME_ACTION_GO);
                animateOutSignUpSignHolder(MODE.SIGNIN);
            }
        });


        ssiSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateOutSignUpSignHolder(MODE.SIGNUP);
            }
        });

        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                password.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                animateOutSignUpSignHolder(MODE.SIGNUP);
            }
        });

        // When two-factor login is active and SMS access is not yet granted, the permission is
        // requested with request code 1.
        if(IntentFactory.shasTFA && ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECEIVE_SMS},
                    1);
        }


        // The main button always goes through submitRequest, so the override check also applies to
        // taps.
        actual_signup_signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitRequest(view);
            }
        });

        password.addTextChangedListener(mPasswordTextWacher);
        password.setOnFocusChangeListener(focuChangeListener);
        password.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // GO is handled only when the main button is enabled, so the keyboard cannot
                // submit a form that a tap could not.
                if (EditorInfo.IME_ACTION_GO == actionId && actual_signup_signin.isEnabled() ) {

                    // In sign-up the password field is not last, so GO moves focus to the ID field
                    // instead of submitting.
                    if (currentMode.equals(MODE.SIGNUP)) {
                        razerId.requestFocus();
                    }
                    else {
                        submitRequest(actual_signup_signin);
                    }
                    return true;
                }
                return false;
            }
        });

        email.addTextChangedListener(emailTextWatcher);
        email.setOnFocusChangeListener(focuChangeListener);

        email.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // NEXT from the email moves to the password; returning false lets the default
                // handling run as well.
                if (EditorInfo.IME_ACTION_NEXT == actionId ) {
                    password.requestFocus();
                }
                return false;
            }
        });

        razerId.addTextChangedListener(razerIdTextWatcher);
        razerId.setOnFocusChangeListener(focuChangeListener);

        // The switch link toggles sign-in and sign-up, and in recovery it opens the FAQ page.
        gotoSigninOrSignupText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSignInOrSignUP();
            }
        });

        // With social login present, the terms text outside the social block is hidden from the
        // start.
        if (hasSSI()) {
            termsOfConditionOutside.setVisibility(View.GONE);
        }

        forgetPass.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Taps are ignored while the link is not visible, since it can still receive
                // clicks during fade animations.
                if (forgetPass.getVisibility() != View.VISIBLE)
                    return;
                animateOutSignUpSignHolder(MODE.FORGET_PASSWORD);
            }
        });

        if (prefilledEmail != null) {
            // The one-second delay lets the first layout and the chooser appear before the form
            // opens; the activity's state is checked again because it may have closed in the
            // meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && !isDestroyed()) {
                        try {
                            animateOutSignUpSignHolder(MODE.SIGNIN);
                        }
                        catch (Exception e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                }
            }, 1000);
        }

        // A "provider" extra starts that social login after 300 ms. Values other than google,
        // facebook or twitch do nothing.
        if (getIntent().hasExtra("provider")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && !isDestroyed()) {
                        String provider = getIntent().getStringExtra("provider");
                        if ("google".equals(provider)) {
                            mSsiGoogle.startGoogleLogin();
                        }
                        else if ("facebook".equals(provider)) {
                            mSsiFacebook.startFacebookLogin();
                        }
                        else if ("twitch".equals(provider)) {
                            startTwitchLogin(null);
                        }
                    }
                }
            }, 300);
        }

        // The launching intent may carry a WeChat login response; onNewIntent passes later intents
        // in the same way.
        if (mSssiWechat != null)
        {
            mSssiWechat.consumeIntent(getIntent());
        }

    }

    /**
     * Each create-account failure marks the field it concerns, hides the ID's "available" tick
     * where relevant, and hides the progress dialog, so the user can correct the field and
     * resubmit.
     */
    @Override
    public void onCreateAccountFailedEmailTaken() {
        textInputLayoutEmail.setError(getString(R.string.cux_v4_email_already_in_use));
        razerIdCheck.setVisibility(View.GONE);
        hideProgress();
    }

    @Override
    public void onCreateAccountFailedGeneral(String message) {
        snackBar(message);
        hideProgress();
    }

    @Override
    public void onCreateAccountFailedInvalidEmail() {
        textInputLayoutEmail.setError(getString(R.string.cux_toast_text_error_invalid_email));
        hideProgress();
    }

    /**
     * Also used by the availability check when the ID is taken, which is why it enables the error
     * slot itself.
     */
    @Override
    public void onCreateAccountFailedRazerIdTaken() {
        textInputLayoutRazerId.setErrorEnabled(true);
        textInputLayoutRazerId.setError(getString(R.string.cux_v4_razerid_notavailable));
        razerIdCheck.setVisibility(View.GONE);
        hideProgress();
    }

    /**
     * Also used when the availability check fails with a UsageException.
     */
    @Override
    public void onCreateAccountFailedRazerIdWithInvalidChars() {
        textInputLayoutRazerId.setErrorEnabled(true);
        textInputLayoutRazerId.setError(getString(R.string.cux_razer_id_can_only_contain));
        razerIdCheck.setVisibility(View.GONE);
        hideProgress();
    }

    /**
     * The false argument is passed through to showProgress together with the title and message
     * resources.
     */
    @Override
    public void onCreateAccountStart() {
        showProgress(R.string.cux_generic_label_please_wait, R.string.cux_create_account_label_creating_account, false);
    }

    /**
     * When a content-provider request is pending, the consent screen is skipped and nothing more
     * happens here. Otherwise the consent screen opens with request code 100, which
     * onActivityResult turns into fingerEnd.
     */
    @Override
    public void onCreateAccountSuccess() {
        hideProgress();

        if (hasPendingContentProvider())
        {
            return;
        }
        Intent intent = new Intent(this, ContactPermissionGDPR.class);
        startActivityForResult(intent, 100);
    }

    /**
     * The account exists but is not usable yet, so the user is told to verify the email and the
     * form switches from sign-up to sign-in.
     */
    @Override
    public void onCreatedButNeedVerification() {
        hideProgress();
        Toast.makeText(this, R.string.cux_v5_click_on_the_verification_link_in_the_email_to_verify_your_email_address, Toast.LENGTH_SHORT).show();
        toggleSignInOrSignUP();
        Log.e("unverified", "should not happen. please inform robin");
    }

    @Override
    public void onEmailInvalid() {
        onCreateAccountFailedInvalidEmail();
    }

    /**
     * While the web view is shown, Back closes it with a reverse circular reveal toward the stored
     * origin and is consumed; otherwise the normal key handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The play/pause control, which startTwitchLogin hid, comes back only when the video frame
        // is visible.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.getVisibility() == View.VISIBLE) {
            if(surfaceFrameLayout.getVisibility()==View.VISIBLE)
                playPause.setVisibility(View.VISIBLE);
            // Shrinks from the full reveal radius to 0; the web view becomes GONE only at the end
            // so the shrinking circle stays visible.
            Animator anim = ViewAnimationUtils.createCircularReveal(webView, webViewOrigin[0], webViewOrigin[1], maxWidthOrHeight, 0);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    webView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            anim.start();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The gathered logs go into the body of an email, sent through the system chooser so the user
     * picks the app.
     */
    @Override
    public void onLogsGathered(String logs) {
        hideProgress();
        System.out.print("");
        // send as email

        Intent intent = new Intent(Intent.ACTION_SENDTO,  Uri.fromParts(
                "mailto","sam@vendor.example", null));

        intent.putExtra(Intent.EXTRA_SUBJECT, "You are so cool sam but there is a bug");
        intent.putExtra(Intent.EXTRA_TEXT, logs);

        startActivity(Intent.createChooser(intent, "Send email..."));
    }

    /**
     * A WeChat response can arrive as a new intent to the running activity and is handed to the
     * same presenter.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if (mSssiWechat != null)
        {
            mSssiWechat.consumeIntent(intent);
        }
    }

    private BroadcastReceiver wechatBroadcastRecevier = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {

        }
    };

    @Override
    public void onNonSDKSSI(final String provider) {
    }

    @Override
    public void onFacebookStart() {

    }

    @Override
    public void onGoogleStart() {

    }

    @Override
    protected void onLoggedOut() {

    }

    @Override
    public void onPasswordInvalid() {

    }

    @Override
    public boolean onSSITokenAquired(String token, String provider) {
        return false;
    }

    @Override
    public void onTwitchStart() {

    }

    @Override
    public void onWechatStart() {

    }

    /**
     * Hides the keyboard so it does not stay up over the next screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        closeKeyboard();
    }

    /**
     * Each resume refreshes the language code and the button state. Every resume except the first
     * checks the certificate state, which may have changed while another screen, such as a social
     * login, was in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        langCode6391 = Locale.getDefault().getLanguage();
        if (langCode6391 != null && langCode6391.toLowerCase().equals("zh")) {
            langCode6391 += "-" + Locale.getDefault().getCountry().toLowerCase();
        }
        checkForEmailAndPass();
        // The first resume follows onCreate directly, and onCreate has just set up the screen, so
        // the certificate checks are skipped once.
        if (fromCreate) {
            fromCreate = false;
        }
        else {
            // The three values are read separately from the authentication model; the tests below
            // combine them.
            boolean loggedIn = CertAuthenticationModel.getInstance().isLoggedInAndNoActiveAuthCert();
            boolean needsMasterCert = !CertAuthenticationModel.getInstance().isAppAllowedToUseThisApp();
            boolean needsAuthCert = CertAuthenticationModel.getInstance().hasActiveAuthenticatedCert();


            // Being logged in, or the combination of both flags, sends the user to the SSO screen
            // and closes this one.
            if (loggedIn ||
                    (needsMasterCert && needsAuthCert)) {
                baseGotoSsoScreen();
                finish();
            }
            // An anonymous upgrade that now has an active certificate and is allowed to use the
            // app returns RESULT_OK to its caller.
            if (anonUpgrade &&
                    !needsMasterCert &&
                    needsAuthCert) {
                setResult(RESULT_OK);
                finish();
            }

        }

        // While the content provider waits for authentication, continuing as a guest is not
        // offered.
        if (RazerContentTokenProvider.getProviderInstance() != null && RazerContentTokenProvider.getProviderInstance().pendingAuth) {
            continueAsGuest.setVisibility(View.GONE);
        }

    }

    /**
     * A social account that conflicts with an existing one opens the link-account screen with
     * request code 64.
     */
    @Override
    public void onSSIConflict(String ssiLinkKey, String ssiLinkContact, String ssiLinkLabel, String provider) {
        hideProgress();
        startActivityForResult(CuxV2ActivityLinkAccount.createIntent(this, ssiLinkContact, provider, ssiLinkLabel, ssiLinkKey), 64);
    }

    /**
     * The scalar adapter singleton is reset before the dialog, and errors from the reset are only
     * logged, so the dialog still appears.
     */
    @Override
    public void onSSIFailedEmailNotPresent(){
        hideProgress();
        try {
            CustomScalarAdapters.getInstance().reset();
        }
        catch (Exception e)
        {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        RzrDialogFragment dialog = new RzrDialogFragment();
        TextView text = new AppCompatTextView(this);
        text.setText(getString(R.string.cux_v5_sorry_but_cannot_retreive_email));
        dialog.setCustomContent(text);
        dialog.setTitle(getString(R.string.unable_to_retrieve_email));
        dialog.show(getFragmentManager(), "unable_to_retrieve_email");
    }

    @Override
    public void onSSIFailedFacebookAppNotPublishedPublicly() {
        hideProgress();
        snackBar("Facebook app not published publicly");
    }

    @Override
    public void onSSIFailedGeneral(String errorMsg) {
        hideProgress();
        snackBar(errorMsg);
    }

    @Override
    public void onSSIFailedToGetGoogleAccount() {
        hideProgress();
    }

    @Override
    public void onSSIFailedToGetTwitchAccount() {
        hideProgress();
        snackBar("Failed to get your twitch account.");
    }

    @Override
    public void onSSIFailedToGetWechatAccount()
    {
        hideProgress();
        snackBar("Failed to get your twitch Wechat account.");
    }

    @Override
    public void onSSIFailedUnverifiedProvider() {
        hideProgress();

        snackBar(R.string.cux_you_have_not_verified);
    }

    @Override
    public void onSSIFailedUserDeclined() {
        hideProgress();
    }

    /**
     * Social login reuses the normal login start and success handling from the base class.
     */
    @Override
    public void onSSIStart() {
        onLoginStart();
    }

    @Override
    public void onSSISuccess() {
        onLoginSuccess();
    }

    @Override
    public void playbackStopped()
    {

    }

    /**
     * Stores the three field values and the last social-login provider and token under the keys
     * onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("email", email.getText().toString());
        outState.putString("password", password.getText().toString());
        outState.putString("razerid", razerId.getText().toString());
        outState.putString("lastSSIProvider", lastSSIProvider);
        outState.putString("lastSSIAccessToken", lastSSIAccessToken);
    }

    /**
     * Continues as a guest. Without a certificate login, a background task first generates and
     * saves one; with one already, the landing page opens at once. The landing page gets the guest
     * flag, and the activity finishes when there is no landing intent.
     */
    public void onSkip() {
        if (!CertAuthenticationModel.getInstance().isCertLoggedIn()) {
            new AsyncTask<String, String, Object>() {
                @Override
                protected void onPostExecute(Object res) {
                    super.onPostExecute(res);
                    // The background step returns either true or the exception it caught. An
                    // IOException is treated as no network, and any other exception shows its
                    // message.
                    if (res instanceof Exception) {
                        if (res instanceof IOException) {
                            noNetwork();
                        }
                        else {
                            snackBar(((Exception) res).getMessage());
                        }
                    }
                    else {
                        Intent intent = IntentFactory.getLandingPageIntent(StartActivityV4.this);
                        if (intent != null) {
                            intent.putExtra("com.tallavik.cux.base.IntentFactory.IS_GUEST_USER", true);
                            startActivity(intent);
                        }
                        else {
                            finish();
                        }
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    Toast.makeText(StartActivityV4.this, getString(R.string.cux_generic_label_please_wait), Toast.LENGTH_SHORT).show();
                }

                @Override
                protected Object doInBackground(String... params) {
                    try {
                        // Runs on the thread pool executor, off the main thread.
                        CertAuthenticationModel.getInstance().generateAonCertAndSave();
                        return true;
                    } catch (Exception e) {
                        Log.e(TAG, Log.getStackTraceString(e));
                        Log.e("exceptionCaught", "exception:" + e.getMessage());
                        return e;
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else {
            Intent intent = IntentFactory.getLandingPageIntent(StartActivityV4.this);
            if (intent != null) {
                intent.putExtra("com.tallavik.cux.base.IntentFactory.IS_GUEST_USER", true);

                startActivity(intent);
            }
            else {
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The layout listener is attached 800 ms after start, giving the first layout time to
        // finish.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                attachLayoutListener();
            }
        }, 800);

        // The overlay is optional; when it exists, tapping it hides the keyboard like tapping the
        // background.
        if (overlay != null) {
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeKeyboard();
                }
            });
        }


    }

    /**
     * Checks the text posted by razerIdTextWatcher on the main thread. A still-running earlier
     * check is cancelled first so its result cannot overwrite a newer one. The new task's result
     * sets razerIdChecked and the field's tick or error.
     */
    private CheckRazerIdRunnable checkRazerIdRunnable = new CheckRazerIdRunnable() {
        @Override
        public void run() {

            // A task that is not RUNNING is left as is and simply replaced by the new one.
            if (lastRazerIdCheckTask != null) {
                if (lastRazerIdCheckTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                    lastRazerIdCheckTask.cancel(true);
                    lastRazerIdCheckTask = null;
                    if (textInputLayoutRazerId != null) clearRazerIdError(true);
                }
            }
            lastRazerIdCheckTask = new AsyncTask<String, String, Object>() {
                @Override
                protected void onPostExecute(Object res) {
                    super.onPostExecute(res);
                    // Extra guard so that a cancelled check never changes the field state.
                    if (isCancelled()) return;
                    // The activity or its views may be gone by the time the network call returns.
                    if (!StartActivityV4.this.isFinishing() && razerIdProgress != null && razerId != null) {
                        razerIdProgress.setVisibility(View.GONE);
                        // A Boolean is the availability answer: true shows the tick and marks the
                        // ID checked, and false shows the taken error.
                        if (res instanceof Boolean) {
                            if ((Boolean) res) {
                                clearRazerIdError(true);
                                razerIdCheck.setVisibility(View.VISIBLE);
                                razerIdChecked = true;
                            }
                            else {
                                razerIdChecked = false;
                                StartActivityV4.this.onCreateAccountFailedRazerIdTaken();
                            }
                        }
                        else if (res instanceof UsageException) {
                            // A UsageException is reported as invalid characters in the ID.
                            razerIdChecked = false;
                            StartActivityV4.this.onCreateAccountFailedRazerIdWithInvalidChars();
                        }
                        else {
                            // Any other result is treated as a network failure, and the ID is left
                            // unchecked.
                            razerIdChecked = false;
                            clearRazerIdError(true);
                            StartActivityV4.this.noNetwork();
                        }
                        // Every outcome ends by recomputing the button state, which also
                        // re-enables it when all sign-up conditions now hold.
                        checkEmailPass();
                    }
                }

                // The button is disabled and the spinner shown before the request starts, so the
                // form cannot be submitted while the check is still running.
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    actual_signup_signin.setEnabled(false);
                    razerIdProgress.setVisibility(View.VISIBLE);
                    razerIdCheck.setVisibility(View.GONE);
                    clearRazerIdError(true);
                }

                // Exceptions are returned instead of thrown so that onPostExecute can tell invalid
                // input from network errors.
                @Override
                protected Object doInBackground(String... params) {
                    try {
                        return mCreateAccountPresenter.isRazerIdAvailable();
                    }
                    catch (Exception e) {
                        Log.e(TAG, Log.getStackTraceString(e));
                        Log.e("exceptionCaught", "exception:" + e.getMessage());
                        return e;
                    }
                }
            };
            // The typed text is passed as the task parameter, but doInBackground asks the
            // presenter directly.
            lastRazerIdCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, razerIdText);

        }
    };

    private TextWatcher emailTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {


            // A valid email clears an old error at once, while an invalid one waits for focus loss
            // before an error is shown.
            if(mLoginPresenter.isEmailValid()){
                clearEmailError();
            }

            checkEmailPass();

        }
    };

    private TextWatcher mPasswordTextWacher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The error line is hidden and the strength meter shown on every edit; the focus
            // listener shows the error again when a short password loses focus.
            checkEmailPass();
            clearPasswordError();
            mStrengthMeterTv.setVisibility(View.VISIBLE);
        }
    };

    private TextWatcher razerIdTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {

            clearRazerIdError(true);
            // Each edit cancels the pending check, so typing "abcde" quickly leads to one check
            // 300 ms after the last key rather than one per key.
            mHandler.removeCallbacks(checkRazerIdRunnable);

            // Only IDs of five or more characters are sent. Shorter ones hide the tick and
            // recompute the button, which stays disabled in sign-up.
            if (s.toString().length() >= 5) {
                checkRazerIdRunnable.razerIdText = s.toString();
                mHandler.postDelayed(checkRazerIdRunnable, 300);
            }
            else {
                checkEmailPass();
                razerIdCheck.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Placeholder radius until onCreate replaces it with the larger screen side.
     */
    private float maxWidthOrHeight = 9999.0f;

    @Override
    public void ssiInflated() {
        super.ssiInflated();
        // Twitch login needs the in-page web view; without one the button is hidden and hasTwitch
        // is cleared.
        if (hasTwitch && webView != null) {
            twitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startTwitchLogin(v);
                }
            });
        }
        else {
            hasTwitch = false;
            twitch.setVisibility(View.GONE);
        }

        if (hasFacebook) {
            facebookLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Failures while starting the Facebook login are logged and the button stays
                    // usable.
                    try
                    {
                        mSsiFacebook.startFacebookLogin();
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, Log.getStackTraceString(e));
                        Log.e("EXCEPTION", "exceptionCaught:" + e.getMessage());
                    }
                }
            });
        }
        else {
            facebookLoginButton.setVisibility(View.GONE);
        }

        // The QQ button is always hidden here.
        qqLoginButton.setVisibility(View.GONE);

        if (hasGoogle) {
            googleLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try
                    {
                        mSsiGoogle.startGoogleLogin();
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, Log.getStackTraceString(e));
                        Log.e("exception", "ExceptionCaught" + e.getMessage());
                    }
                }
            });
        }
        else {
            googleLoginButton.setVisibility(View.GONE);
        }

        // WeChat authentication goes through the presenter created in onCreate.
        if (hasWechat) {
            wechatLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSssiWechat.starAuth();
                }
            });
        }
        else {
            wechatLoginButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void userNotFound() {
        snackBar(R.string.cux_v7_user_not_found);
    }


    /**
     * Runnable with a text slot: razerIdTextWatcher writes the text before posting and run reads
     * it when the delay ends. Both happen on the main looper.
     */
    private abstract class CheckRazerIdRunnable implements Runnable {
        public volatile String razerIdText;
    }

    @Override
    public void resetLinkFailed()
    {
        snackBar(R.string.cux_forget_password_toast_text_error_send_activity_forgot_password);
    }

    @Override
    public void resetLinkSent()
    {
        // Uses a long snackbar with a 10 sp message font, presumably so the longer
        // sent-confirmation text fits.
        Snackbar sb = Snackbar.make(findViewById(android.R.id.content), R.string.cux_forget_password_toast_text_sent_activity_forgot_password, Snackbar.LENGTH_LONG);
        AppCompatTextView txt = sb.getView().findViewById(R.id.snackbar_text);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        sb.show();
    }

    @Override
    public String getSSILinkKey() {
        return null;
    }
    /**
     * The screen mode; currentMode holds null instead of a value while the chooser is shown.
     */
    enum MODE {
        SIGNUP, SIGNIN, FORGET_PASSWORD, UPGRADE
    }
}
