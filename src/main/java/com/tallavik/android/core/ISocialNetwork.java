package com.tallavik.android.core;

/**
 * Social network details attached to a sign-up. Clone gives the request its own copy.
 */
public interface ISocialNetwork {
    ISocialNetwork Clone();
}
