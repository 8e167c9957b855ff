package com.tallavik.android.core;

/**
 * Social networks whose external ids can be stored with the search requests. Only FACEBOOK and
 * SKYPE have a tag of their own in those requests.
 */
public enum SocialProvider {
    FACEBOOK,
    SKYPE
}
