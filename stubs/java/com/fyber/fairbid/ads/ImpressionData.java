/*
 * Stand-in for Fyber FairBid (com.fyber:fairbid-sdk; a plain ad stand-in, no ad network
 * is reached): what is known about a shown ad.
 */
package com.fyber.fairbid.ads;

public interface ImpressionData {
    String getImpressionId();
}
