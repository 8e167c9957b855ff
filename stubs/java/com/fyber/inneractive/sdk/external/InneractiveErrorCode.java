/*
 * Stand-in for Fyber Marketplace / Inneractive (com.fyber:marketplace-sdk; a plain ad
 * stand-in, no ad network is reached): the reasons an ad request fails.
 */
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode {
    NO_FILL, SDK_NOT_INITIALIZED
}
