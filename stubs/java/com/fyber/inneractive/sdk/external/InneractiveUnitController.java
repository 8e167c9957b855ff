/*
 * Stand-in for Fyber Marketplace / Inneractive (com.fyber:marketplace-sdk; a plain ad
 * stand-in, no ad network is reached): a unit controller that would render an ad of a spot.
 */
package com.fyber.inneractive.sdk.external;

public interface InneractiveUnitController<T> {
    class AdDisplayError extends Exception {
        public AdDisplayError(String message) {
            super(message);
        }
    }
}
