package com.tallavik.android.core;

/**
 * One login identifier of a user (an email address or a phone number) as listed in the profile.
 * Login is the address or number itself. Phone logins carry only the verified flag.
 */
public class LoginData {
    public String Login;
    public boolean Verified;
    public boolean Primary;
    /**
     * Creation time of the login as sent by the server; 0 when unknown.
     */
    public long createdTS;
    /**
     * True for the login the user signed in with in the current session.
     */
    public boolean currentLogin;

    public LoginData(String login, boolean verified) {
        this(login, verified, false, 0, false);
    }

    public LoginData(String login, boolean verified, boolean primary, long createdTS, boolean currentLogin) {
        this.Login = login;
        this.Verified = verified;
        this.Primary = primary;
        this.createdTS = createdTS;
        this.currentLogin = currentLogin;
    }

    @Override
    public String toString() {
        return "LoginData [Login=" + Login + ", Verified=" + Verified + ", Primary=" + Primary
                + ", createdTS=" + createdTS + ", currentLogin=" + currentLogin + "]";
    }
}
