/*
 * Stand-in for Fyber FairBid (com.fyber:fairbid-sdk; a plain ad stand-in, no ad network
 * is reached): why an ad request failed.
 */
package com.fyber.fairbid.ads;

public enum RequestFailure {
    NO_FILL, TIMEOUT, CANCELED
}
