package session;

import com.facebook.login.LoginManager;

/**
 * Social sign-in session of the account library. reset() ends the provider session left over from
 * a sign-in that could not go on (no e-mail address from the provider), so the next attempt asks
 * the user again.
 */
public class CustomScalarAdapters {
    private static CustomScalarAdapters instance;

    public static synchronized CustomScalarAdapters getInstance() {
        if (instance == null) {
            instance = new CustomScalarAdapters();
        }
        return instance;
    }

    public void reset() {
        LoginManager.getInstance().logOut();
    }
}
