package com.tallavik.android.core;

/**
 * Holds the user the core requests act for. The sign-in model sets it after each login or token
 * refresh and clears it on logout.
 */
public class Authentication {
    private static Authentication instance;

    private volatile IRazerUser mCurrentUser;

    private Authentication() {
    }

    public static synchronized Authentication getInstance() {
        if (instance == null) {
            instance = new Authentication();
        }
        return instance;
    }

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    public IRazerUser GetCurrentUser() {
        return mCurrentUser;
    }

    public void SetCurrentUser(IRazerUser user) {
        mCurrentUser = user;
    }

    public boolean IsLoggedIn() {
        return mCurrentUser != null;
    }
}
