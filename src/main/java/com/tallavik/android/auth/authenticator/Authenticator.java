/*
 * Account authenticator connected to Android's AccountManager. A request to add an account is
 * answered with an intent that opens AddRazerAccountActivity, and the intent carries the response
 * object so that activity can report back. Every other request is refused with a false boolean
 * result, or a null label, except account removal, which is always allowed.
 */
package com.tallavik.android.auth.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tallavik.android.auth.activity.AddRazerAccountActivity;

/**
 * Account authenticator that acts as the bridge between the OS account system and the
 * application.
 */
public class Authenticator extends AbstractAccountAuthenticator
{

    /**
     * The context used to build the add-account intent.
     */
    private final Context mContext;

    public Authenticator(Context context)
    {
        super(context);
        mContext = context;
    }

    /**
     * Wraps a boolean under KEY_BOOLEAN_RESULT, the key AccountManager reads for yes or no
     * answers.
     */
    private Bundle getResultBundle(boolean result)
    {
        Bundle bundle = new Bundle();
        bundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, result);
        return bundle;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
                             String authTokenType, String[] requiredFeatures, Bundle options)
        throws NetworkErrorException
    {
        // Returning KEY_INTENT instead of account data makes AccountManager launch this activity;
        // accountType, the token type, the required features and the options are not passed on to
        // it.
        Intent intent = new Intent(mContext, AddRazerAccountActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);

        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType)
    {
        return getResultBundle(false);
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account,
                                     Bundle options)
        throws NetworkErrorException
    {
        return getResultBundle(false);
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account,
                               String authTokenType, Bundle options)
        throws NetworkErrorException
    {
        // No token is issued: callers get a false boolean result instead of a KEY_AUTHTOKEN entry.
        return getResultBundle(false);
    }

    @Override
    public String getAuthTokenLabel(String authTokenType)
    {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
                                    String authTokenType, Bundle options)
        throws NetworkErrorException
    {
        return getResultBundle(false);
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account,
                              String[] features)
        throws NetworkErrorException
    {
        // Reports no features, whichever features were asked for.
        return getResultBundle(false);
    }

    /**
     * Gets whether the account removal is allowed
     */
    @Override
    public Bundle getAccountRemovalAllowed(AccountAuthenticatorResponse response, Account account)
    {
        // Lets AccountManager remove accounts of this type without any check.
        return getResultBundle(true);
    }
}
