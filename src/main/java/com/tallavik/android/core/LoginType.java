package com.tallavik.android.core;

/**
 * Kind of login identifier a user signs in with.
 */
public enum LoginType {
    Email,
    Phone
}
