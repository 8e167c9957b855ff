/*
 * Holds one signed-in user's id, session token, username, server address, Android account and
 * OAuth token. One of three constructors fills them, and IRazerUser exposes them read-only. Which
 * fields are set depends on the constructor used.
 */
package com.tallavik.android.core;

import android.accounts.Account;

import com.tallavik.android.core.cop.LoginResponse;
import com.tallavik.android.core.cop.Token;

public class RazerUser implements IRazerUser {
    private String m_id;
    private String m_token;
    private String m_username;
    private String m_serverIp;
    private Account m_account;
    private Token m_oauth_token;

    /**
     * The argument order here is token then id, the reverse of the public constructor. The
     * username comes from the account name, and the server IP and OAuth token stay null.
     */
    RazerUser(String token, String id, Account account)
    {
        m_id = id;
        m_token = token;
        m_username = account.name;
        m_account = account;
        m_oauth_token = null;
    }

    public RazerUser(String id, String token, String username, Account account, Token oauthToken) {
        m_id = id;
        m_token = token;
        m_username = username;
        m_account = account;
        m_oauth_token = oauthToken;
    }

    /**
     * Built from a login response: the server IP comes from its request status, and the account
     * stays null.
     */
    public RazerUser(LoginResponse loginResponse, String username, Token oauth_token) {
        m_id = loginResponse.GetServerId();
        m_token = loginResponse.GetToken();
        m_serverIp = loginResponse.GetRequestStatus().Server;
        m_username = username;
        m_oauth_token = oauth_token;
    }

    @Override
    public Account GetAccount() {
        return m_account;
    }


    @Override
    public String GetId() {
        return m_id;
    }

    @Override
    public Token GetOAuthToken() { return m_oauth_token; }

    @Override
    public String GetServerIp() {
        return m_serverIp;
    }

    @Override
    public String GetToken() {
        return m_token;
    }

    @Override
    public String GetUsername() {
        return m_username;
    }

    /**
     * A user counts as offline only when the token is exactly the string "Offline".
     */
    @Override
    public boolean IsOnline() {
        return !m_token.equals("Offline");
    }
}
