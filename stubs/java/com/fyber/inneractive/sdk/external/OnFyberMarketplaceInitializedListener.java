/*
 * Stand-in for Fyber Marketplace / Inneractive (com.fyber:marketplace-sdk; a plain ad
 * stand-in, no ad network is reached): told how initialisation went.
 */
package com.fyber.inneractive.sdk.external;

public interface OnFyberMarketplaceInitializedListener {
    void onFyberMarketplaceInitialized(FyberInitStatus status);

    enum FyberInitStatus {
        SUCCESSFULLY, FAILED_NO_KITS_DETECTED, FAILED, INVALID_APP_ID
    }
}
