/*
 * Lists the three login states and looks one up by its exact constant name, giving null when none
 * matches.
 */
package com.daltanor.cortex.managers;

import kotlin.jvm.internal.Intrinsics;

public enum LoginState {
    LOGGED_OUT,
    LOGGED_IN,
    GUEST;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final LoginState find(String name) {
            LoginState[] values = LoginState.values();
            for (LoginState loginState : values) {
                // The match is exact and case-sensitive: "GUEST" finds GUEST, but "guest" or a
                // null name finds nothing and the loop falls through to return null.
                if (Intrinsics.areEqual(loginState.name(), name)) {
                    return loginState;
                }
            }
            return null;
        }
    }

    /**
     * Static shortcut that delegates to the Companion's find, so both call forms behave the same.
     */
    public static final LoginState find(String name) {
        return Companion.find(name);
    }
}
