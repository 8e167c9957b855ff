/*
 * Stand-in for Fyber FairBid (com.fyber:fairbid-sdk; a plain ad stand-in, no ad network
 * is reached): the user id rewards are credited to.
 */
package com.fyber.fairbid.user;

public final class UserInfo {
    private static volatile String userId;

    private UserInfo() {
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }
}
