package com.tallavik.android.ui.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.ui.UiCore;
import com.tallavik.android.ui.activity.CustomerSupportActivity;
import com.tallavik.android.ui.activity.CuxPrimerCSFeedbackActivity;
import com.tallavik.android.ui.activity.CuxV2ActivityCreateRazerId;
import com.tallavik.android.ui.activity.CuxV4EditEmail;
import com.tallavik.android.ui.activity.CuxV4EditEmail2;
import com.tallavik.android.ui.activity.CuxV4EditPassword;
import com.tallavik.android.ui.activity.StartActivityV4;
import com.tallavik.android.ui.activity.WebLogin;

/**
 * Intents for the library's screens. The profile and account screens are the host app's
 * subclasses given to UiCore.init; the landing page is the intent given in UiConfig.
 */
public class IntentFactory {
    private static final String TAG = "IntentFactory";

    public static final String LANDING_PAGE_INTENT_EXTRA = "com.tallavik.cux.base.IntentFactory.LANDING_PAGE_INTENT_EXTRA";
    public static final String FIELD_REQUEST_FLAGS_EXTRA = "com.tallavik.cux.base.IntentFactory.FIELD_REQUEST_FLAGS_EXTRA";
    public static final String IS_GUEST_USER = "com.tallavik.cux.base.IntentFactory.IS_GUEST_USER";
    public static final String ANON_UPGRADE_EXTRA = "com.tallavik.cux.base.IntentFactory.ANON_UPGRADE";
    public static final String LOGIN_RESULT_EXTRA = "com.tallavik.cux.base.IntentFactory.LOGIN_RESULT";
    public static final String LOGIN_UUID_EXTRA = "com.tallavik.cux.base.IntentFactory.LOGIN_UUID";
    public static final String LOGIN_MESSAGE_EXTRA = "com.tallavik.cux.base.IntentFactory.LOGIN_MESSAGE";
    public static final String WEB_TITLE_EXTRA = "com.tallavik.cux.base.IntentFactory.WEB_TITLE";
    public static final String WEB_URL_EXTRA = "com.tallavik.cux.base.IntentFactory.WEB_URL";

    /**
     * Whether the host app signs in with two-factor SMS codes; the sign-in screen then asks for
     * the SMS permission so codes can be read.
     */
    public static boolean shasTFA = false;

    /**
     * Which profile fields the sign-up asks for, from FIELD_REQUEST_FLAGS_EXTRA (1 = the user id).
     */
    private static int sRequestedFieldFlags = 1;

    private IntentFactory() {
    }

    /**
     * The sign-in / sign-up screen.
     */
    public static Intent createStartIntent(Context context) {
        Intent intent = new Intent(context, StartActivityV4.class);
        intent.putExtra(FIELD_REQUEST_FLAGS_EXTRA, sRequestedFieldFlags);
        return intent;
    }

    /**
     * The sign-in screen started from the app (e.g. to re-authenticate).
     */
    public static Intent createAuth(Context context) {
        return createStartIntent(context);
    }

    /**
     * The sign-in screen for a guest who wants an account; it returns RESULT_OK once signed in.
     */
    public static Intent createAuthGuestSigninSignUpIntent(Context context) {
        Intent intent = createStartIntent(context);
        intent.putExtra(ANON_UPGRADE_EXTRA, true);
        return intent;
    }

    /**
     * The landing page stored by UiCore.setConfig, or null when there is none.
     */
    public static Intent getLandingPageIntent(Context context) {
        String uri = ConfigurationHelper.getInstance(context).getString("KEY_LANDING_INTENT");
        if (uri == null) {
            return null;
        }
        try {
            Intent intent = Intent.parseUri(uri, Intent.URI_ALLOW_UNSAFE);
            if (ConfigurationHelper.getInstance(context).getBoolean("KEY_BOOLEAN_CLEAR_TASK")) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            return intent;
        } catch (Exception e) {
            Log.e(TAG, "Bad landing page " + uri, e);
            return null;
        }
    }

    public static int getRequestedFieldFlags() {
        return sRequestedFieldFlags;
    }

    /**
     * Result of the sign-in screen: whether the user signed in, their UUID and a message.
     */
    public static Intent CreateLoginResultIntent(boolean success, String uuid, String message) {
        Intent intent = new Intent();
        intent.putExtra(LOGIN_RESULT_EXTRA, success);
        if (uuid != null) {
            intent.putExtra(LOGIN_UUID_EXTRA, uuid);
        }
        if (message != null) {
            intent.putExtra(LOGIN_MESSAGE_EXTRA, message);
        }
        return intent;
    }

    /**
     * A web page in the library's web screen. landing, when given, is opened when it closes.
     */
    public static Intent CreateWebViewIntent(Context context, Intent landing, String title, String url) {
        Intent intent = new Intent(context, WebLogin.class);
        intent.putExtra(WEB_TITLE_EXTRA, title);
        intent.putExtra(WEB_URL_EXTRA, url);
        if (landing != null) {
            intent.putExtra(LANDING_PAGE_INTENT_EXTRA, landing);
        }
        return intent;
    }

    /**
     * Choosing a user id after sign-up; landing opens afterwards.
     */
    public static Intent CreateRazerIdIntent(Context context, Intent landing) {
        Intent intent = new Intent(context, CuxV2ActivityCreateRazerId.class);
        if (landing != null) {
            intent.putExtra(LANDING_PAGE_INTENT_EXTRA, landing);
        }
        return intent;
    }

    public static Intent CreateAccountIntent(Context context) {
        return new Intent(context, UiCore.getAccountClass());
    }

    public static Intent CreateProfileNavIntent(Context context) {
        Intent intent = new Intent(context, UiCore.getProfileNavClass());
        intent.putExtra("com.tallavik.cux.activity.profilenav.ACCOUNT_CLASS_EXTRA", UiCore.getAccountClass());
        return intent;
    }

    /**
     * The feedback form; landing opens after it.
     */
    public static Intent CreateFeedbackIntent(Context context, Intent landing) {
        Intent intent = new Intent(context, CuxPrimerCSFeedbackActivity.class);
        intent.putExtra(CuxPrimerCSFeedbackActivity.KEY_IS_CUSTOMER_SUPPORT, false);
        if (landing != null) {
            intent.putExtra(LANDING_PAGE_INTENT_EXTRA, landing);
        }
        return intent;
    }

    public static Intent createCustomerSupportIntent(Context context) {
        return new Intent(context, CustomerSupportActivity.class);
    }

    /**
     * Adding, changing or removing email addresses. The new address comes back as "newEmail".
     */
    public static Intent createChangeEmailIntent(Context context, String email, Intent redirect) {
        Intent intent = new Intent(context, CuxV4EditEmail2.class);
        if (email != null) {
            intent.putExtra("email", email);
        }
        if (redirect != null) {
            intent.putExtra(LANDING_PAGE_INTENT_EXTRA, redirect);
        }
        return intent;
    }

    /**
     * Entering the new email address twice, after the address was changed.
     */
    public static Intent createConfirmEmailScreenIntent(Context context) {
        return new Intent(context, CuxV4EditEmail.class);
    }

    public static Intent createChangePasswordntent(Context context, Intent redirect) {
        Intent intent = new Intent(context, CuxV4EditPassword.class);
        if (redirect != null) {
            intent.putExtra(LANDING_PAGE_INTENT_EXTRA, redirect);
        }
        return intent;
    }
}
