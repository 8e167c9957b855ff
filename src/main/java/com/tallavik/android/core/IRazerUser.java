package com.tallavik.android.core;

import android.accounts.Account;

import com.tallavik.android.core.cop.Token;

/**
 * A signed-in account user: the server id and COP token sent in request bodies, plus the device
 * account and OAuth token it belongs to.
 */
public interface IRazerUser {
    Account GetAccount();

    String GetId();

    Token GetOAuthToken();

    String GetServerIp();

    String GetToken();

    String GetUsername();

    boolean IsOnline();
}
