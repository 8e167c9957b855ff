/*
 * Base start screen for signing in and signing up, which subclasses extend and drive through its
 * protected views. onCreate inflates one layout, looks up the shared form fields, and checks the
 * configuration for social sign-in provider IDs; when at least one is present it inflates the
 * provider buttons, then a web view, and calls the ssiInflated hook. While the activity is resumed
 * a global layout listener watches for the soft keyboard and pads the form so the fields stay
 * above it. Subclasses must call super.onCreate before touching these fields, which stay null
 * until then.
 */
package com.tallavik.android.ui.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputLayout;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseTFALoginActivity;
import com.tallavik.android.ui.components.CuxV2AccentedButtonV2;
import com.tallavik.android.ui.utils.LoginUtils;
import com.tallavik.android.ui.utils.UiUtils;

public abstract class CuxV4StartActivity extends BaseTFALoginActivity {

    private static final String TAG = "CuxStartActivity";

    protected View buttonHolder;
    protected AppCompatTextView appTitle;
    protected ImageView appLogo;
    protected CuxV2AccentedButtonV2 signIn;
    protected CuxV2AccentedButtonV2 signUp;
    protected CuxV2AccentedButtonV2 ssiSignup;
    protected AppCompatTextView forgetPass;
    protected View forgetPassHolder;
    protected AppCompatTextView forgetPassInstructions;
    protected View passwordError;

    protected ImageButton facebookLoginButton;
    protected ImageButton googleLoginButton;
    protected ImageButton qqLoginButton;
    protected ImageButton twitch;
    protected ImageButton wechatLoginButton;
    /**
     * Each flag is true when the configuration holds a non-empty ID for that provider; all five
     * are set in onCreate.
     */
    boolean hasGoogle;
    boolean hasFacebook;
    boolean hasQQ;
    boolean hasTwitch;
    boolean hasWechat;

    protected CuxV2AccentedButtonV2 actual_signup_signin;
    protected AppCompatTextView continueAsGuest;
    protected View parent;

    protected AppCompatTextView pageTitle;
    protected boolean hasError = false;
    protected AppCompatCheckBox newsletter;

    protected View bottomElement;

    protected TextInputLayout textInputLayoutEmail;
    protected TextInputLayout textInputLayoutPassword;
    protected TextInputLayout textInputLayoutRazerId;

    protected AppCompatEditText password;
    protected ToggleButton togglePassword;

    protected CuxV2AccentedButtonV2 gotoSigninOrSignupText;

    protected AppCompatTextView termsOfCondition;
    protected AppCompatTextView termsOfConditionOutside;
    protected View editTextHolder;
    protected AppCompatEditText razerId;

    protected AppCompatEditText email;
    protected View passwordHolder;

    protected ImageView razerIdCheck;
    protected ProgressBar razerIdProgress;
    volatile boolean acceptChange = true;

    protected View razerIdHolder;

    protected WebView webView;
    private ViewStub webViewStub;
    protected ViewGroup customAnimationHolder;

    public boolean hasSSI() {
        // True when any provider ID is configured; it decides whether the provider button stub is
        // inflated and which sign-up button is shown.
        return hasQQ || hasTwitch || hasGoogle || hasFacebook || hasWechat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the layout fails to inflate, the error is logged, the activity finishes and a toast
        // asks the user to try again later; returning here leaves every view field unset.
        try {
            setContentView(R.layout.cux_v4_activity_start);
        } catch (Exception ex) {
            Log.e(TAG, Log.getStackTraceString(ex));
            finish();
            Toast.makeText(this, R.string.chrome_app_updating_please_try_again_later, Toast.LENGTH_LONG).show();
            return;
        }
        mStrengthMeterTv = findViewById(R.id.mStrengthMeterTv);
        forgetPassInstructions = findViewById(R.id.forgetPassInstructions);
        webViewStub = findViewById(R.id.webViewStub);
        customAnimationHolder = findViewById(R.id.customAnimationHolder);

        passwordMeter = findViewById(R.id.meter);
        signUp = findViewById(R.id.signUp);
        ssiSignup = findViewById(R.id.ssiSignup);

        bottomElement = findViewById(R.id.bottomElement);
        passwordError = findViewById(R.id.passwordError);
        hasQQ = !TextUtils.isEmpty(ConfigurationHelper.getInstance(this).getString("KEY_STRING_QQ_ID"));
        hasTwitch = !TextUtils.isEmpty(ConfigurationHelper.getInstance(this).getString("KEY_STRING_TWITCH_ID"));
        hasFacebook = !TextUtils.isEmpty(ConfigurationHelper.getInstance(this).getString("KEY_STRING_FACEBOOK_ID"));
        hasGoogle = !TextUtils.isEmpty(ConfigurationHelper.getInstance(this).getString("KEY_STRING_GOOGLE_ID"));
        hasWechat = !TextUtils.isEmpty(ConfigurationHelper.getInstance(this).getString("KEY_STRING_WECHAT_ID"));

        actual_signup_signin = findViewById(R.id.actual_signup_signin);
        gotoSigninOrSignupText = findViewById(R.id.gotoSigninOrSignup);
        razerIdCheck = findViewById(R.id.razerIdCheck);
        razerIdProgress = findViewById(R.id.razerIdProgress);

        pageTitle = findViewById(R.id.pageTitle);
        // Only applied when the layout provides a page title.
        if (pageTitle != null)
            pageTitle.setAllCaps(true);
        forgetPass = findViewById(R.id.forgetPass);
        // Taken from the main layout here; replaced by the view from the web view stub when
        // provider buttons are inflated.
        webView = findViewById(R.id.webView);

        if (hasSSI()) {
            ViewStub stub = (ViewStub) findViewById(R.id.ssiStub);
            // The listener must be registered before stub.inflate below, because inflation calls
            // it right away with the new view.
            stub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    qqLoginButton = inflated.findViewById(R.id.qq);
                    googleLoginButton = inflated.findViewById(R.id.login_google);
                    facebookLoginButton = inflated.findViewById(R.id.login_facebook);
                    twitch = inflated.findViewById(R.id.twitch);
                    termsOfCondition = inflated.findViewById(R.id.termsOfCondition);
                    wechatLoginButton = inflated.findViewById(R.id.wechat);

                    LoginUtils.setUpTermsAndCondition(CuxV4StartActivity.this, termsOfCondition, "#44d62c");

                    try {
                        // The web view stub is inflated inside the provider listener, so its view
                        // exists only after the provider buttons do, and it starts hidden.
                        webViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                            @Override
                            public void onInflate(ViewStub stub, View inflated) {
                                webView = inflated.findViewById(R.id.webView);
                                webView.setVisibility(View.GONE);
                                ssiInflated();
                            }
                        });
                        webViewStub.inflate();
                    } catch (Exception ex) {
                        Log.e(TAG, Log.getStackTraceString(ex));
                        ssiInflated();
                        Log.e("exceptionCaught", "exception:" + ex.getMessage());
                    }
                }
            });
            stub.inflate();
            // With providers present, the provider-aware sign-up button replaces the plain one.
            ssiSignup.setVisibility(View.VISIBLE);
            signUp.setVisibility(View.GONE);
        }

        termsOfConditionOutside = findViewById(R.id.termsOfConditionOutside);
        editTextHolder = findViewById(R.id.editTextHolder);
        razerId = findViewById(R.id.razerId);
        passwordHolder = findViewById(R.id.passwordHolder);
        razerIdHolder = findViewById(R.id.razerIdHolder);
        password = findViewById(R.id.password);
        textInputLayoutEmail = findViewById(R.id.textInputLayoutEmail);
        textInputLayoutPassword = findViewById(R.id.textInputLayoutPassword);
        textInputLayoutRazerId = findViewById(R.id.textInputLayoutRazerid);
        // Errors are enabled on the ID field up front, so error text can be shown under it later.
        textInputLayoutRazerId.setErrorEnabled(true);
        togglePassword = findViewById(R.id.showPassword);
        email = findViewById(R.id.email);
        newsletter = findViewById(R.id.newsletter);

        newsletter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked boxes take the accent colour and unchecked ones white; Context.getColor
                // exists from API 23, and older versions use the Resources overload.
                if (isChecked) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        buttonView.setButtonTintList(ColorStateList.valueOf(getColor(R.color.accent)));
                    } else {
                        buttonView.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.accent)));
                    }
                } else {
                    buttonView.setButtonTintList(ColorStateList.valueOf(Color.WHITE));
                }
            }
        });

        buttonHolder = findViewById(R.id.buttonHolder);
        appTitle = findViewById(R.id.appTitle);
        appLogo = findViewById(R.id.appLogo);
        signIn = findViewById(R.id.signIn);
        continueAsGuest = findViewById(R.id.continueAsGuest);
        forgetPassHolder = findViewById(R.id.forgetPassholder);

        LoginUtils.setupShowHidePassword(password, togglePassword);
        LoginUtils.setUpTermsAndCondition(CuxV4StartActivity.this, termsOfConditionOutside, "#44d62c");
        LoginUtils.setupContinueAsGuest(continueAsGuest);

        parent = findViewById(R.id.parent);
    }

    /**
     * Hook called after the provider stubs are handled; empty here for subclasses to override.
     */
    public void ssiInflated() {

    }

    private int keyboardHeight = 0;

    private Handler secondOpen = new Handler();

    protected void loseEditTextFocus() {
        // Moving focus to the root container takes it away from any edit text.
        parent.requestFocusFromTouch();
    }

    private Runnable secondOpenRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The visible frame shrinks by the keyboard, so the gap between root height and frame
            // bottom estimates its height. A gap over 15% of the root counts as open: with a
            // 1920-pixel root and a frame bottom of 1100, the gap of 820 exceeds 288 and padding
            // is applied.
            Rect r = new Rect();
            parent.getWindowVisibleDisplayFrame(r);
            int screenHeight = parent.getRootView().getHeight();
            int keypadHeight = screenHeight - r.bottom;

            if (keypadHeight > screenHeight * 0.15) {
                // keyboardHeight keeps the largest keyboard height seen so far.
                if (keypadHeight > keyboardHeight)
                    keyboardHeight = keypadHeight;
                int bottomPadding;
                // Padding depends on whether the ID field is shown: with it visible, 90dp when
                // Build.MANUFACTURER matches a fixed name ignoring case, otherwise 0dp for roots
                // up to 1280 pixels tall and 60dp above that; with it hidden, 100dp.
                if (razerId.getVisibility() == View.VISIBLE) {
                    if (Build.MANUFACTURER.compareToIgnoreCase("razer") == 0) {
                        bottomPadding = UiUtils.dpToPixel(90);
                    } else {
                        if (screenHeight <= 1280) {
                            bottomPadding = UiUtils.dpToPixel(0);
                        } else {
                            bottomPadding = UiUtils.dpToPixel(60);
                        }
                    }
                } else {
                    bottomPadding = UiUtils.dpToPixel(100);
                }

                editTextHolder.setPadding(0, 0, 0, bottomPadding);
            } else {
                // A gap at or below 15% is treated as a closed keyboard, and the padding is
                // removed.
                editTextHolder.setPadding(0, 0, 0, 0);
            }
        }
    };
    private boolean hasKeyboardLayoutListener = false;

    protected void attachLayoutListener() {
        // The flag keeps repeated calls, including any from subclasses, from registering the
        // listener more than once.
        if (hasKeyboardLayoutListener)
            return;
        hasKeyboardLayoutListener = true;
        parent.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    protected void detachLayoutListener() {
        // Paired with onPause, so no layout callbacks run while the activity is not in the
        // foreground.
        hasKeyboardLayoutListener = false;
        parent.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        attachLayoutListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        detachLayoutListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
