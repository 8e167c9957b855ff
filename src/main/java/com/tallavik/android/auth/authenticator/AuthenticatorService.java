package com.tallavik.android.auth.authenticator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the system the {@link Authenticator} for the library's certificate account type, so
 * AccountManager lets the app add, read and remove its own accounts of that type.
 */
public class AuthenticatorService extends Service
{
    private Authenticator mAuthenticator;

    @Override
    public void onCreate()
    {
        super.onCreate();
        mAuthenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return mAuthenticator.getIBinder();
    }
}
