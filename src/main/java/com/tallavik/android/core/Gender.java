package com.tallavik.android.core;

/**
 * Gender stored in a user profile. The constant names are the values the account server sends
 * in the Gender element, matched without regard to case; Undefined means none is set.
 */
public enum Gender {
    Undefined,
    male,
    female,
    human
}
